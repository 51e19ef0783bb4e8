/*
 * Static numeric helpers: parse attempts that report success and write the result through a
 * one-element array, seeded and unseeded random doubles, decimal rounding and flooring to positive
 * or negative place counts, angle conversion, and methods that throw DriverException for cast and
 * sign errors.
 */
package MiveRo;

import java.util.Random;

public class NumericHelper
{
  /**
   * Any exception, including one from a null input or a null array, makes it return false without
   * writing value[0].
   */
  public static boolean tryParseDouble(String input, double[] value)
  {
    boolean result = false;
    try
    {
      value[0] = Double.parseDouble(input);
      result = true;
    }
    catch (Exception e) {}
    return result;
  }
  
  public static boolean tryParseInt(String input, int[] value)
  {
    boolean result = false;
    try
    {
      value[0] = Integer.parseInt(input);
      result = true;
    }
    catch (Exception e) {}
    return result;
  }
  
  public static boolean tryParseFloat(String input, float[] value)
  {
    boolean result = false;
    try
    {
      value[0] = Float.parseFloat(input);
      result = true;
    }
    catch (Exception e) {}
    return result;
  }
  
  public static double randomValue()
  {
    return Math.random();
  }
  
  public static double randomValueFromSeed(long seed)
  {
    Random rand = new Random(seed);
    return rand.nextDouble();
  }
  
  /**
   * Positive places scale up, round and scale back: 2 places turns 3.14159 into 314.159, 314, then
   * 3.14. Negative places round to tens, hundreds and so on: -2 turns 1234 into 12.34, 12, then
   * 1200.
   */
  public static double roundToPlaces(int places, double value)
  {
    if (places == 0) {
      return roundHalfUp(value);
    }
    if (places > 0)
    {
      double factor = Math.pow(10.0D, places);
      
      return roundHalfUp(value * factor) / factor;
    }
    double factor = Math.pow(10.0D, Math.abs(places));
    return roundHalfUp(value / factor) * factor;
  }
  
  public static double roundHalfUp(double value)
  {
    // Halves round away from zero on both sides: -2.5 becomes -floor(3.0) = -3, where Math.round
    // gives -2.
    double sign = value < 0.0D ? -1 : 1;
    double absValue = Math.abs(value);
    return sign * Math.floor(absValue + 0.5D);
  }
  
  public static double ceiling(double value)
  {
    return Math.ceil(value);
  }
  
  /**
   * Flooring goes toward negative infinity: with 1 place, -1.25 becomes floor(-12.5) = -13, then
   * -1.3.
   */
  public static double floorToPlaces(int places, double value)
  {
    if (places == 0) {
      return Math.floor(value);
    }
    if (places > 0)
    {
      double decimalFloor = Math.pow(10.0D, places);
      
      return Math.floor(value * decimalFloor) / decimalFloor;
    }
    double decimalFloor = Math.pow(10.0D, Math.abs(places));
    return Math.floor(value / decimalFloor) * decimalFloor;
  }
  
  public static double radiansToDegrees(double radians)
  {
    // The factors are 180/π here and π/180 below.
    return radians * 57.29577951308232D;
  }
  
  public static double degreesToRadians(double degrees)
  {
    return degrees * 0.017453292519943295D;
  }
  
  public static void throwCastToFloatError(String argumentName, String value)
    throws DriverException
  {
    throw ErrorFactory.create(argumentName, "Unable to cast [{0}] to a float.", new Object[] { value });
  }
  
  public static void throwCastToIntegerError(String argumentName, String value)
    throws DriverException
  {
    throw ErrorFactory.create(argumentName, "Unable to cast [{0}] to an integer.", new Object[] { value });
  }
  
  public static void throwCastToNumberError(String argumentName, String value)
    throws DriverException
  {
    throw ErrorFactory.create(argumentName, "Unable to cast [{0}] to number.", new Object[] { value });
  }
  
  public static void throwNotPositiveError(String argumentName, String value)
    throws DriverException
  {
    throw ErrorFactory.create(argumentName, "This argument requires a positive number. Provided: [{0}].", new Object[] { value });
  }
  
  public static long toLong(double x)
  {
    // The cast truncates toward zero; NaN gives 0 and values beyond the long range clamp to its
    // limits.
    return (long) x;
  }
}
