/*
 * Computes a four-character SOUNDEX code: the first character upper-cased, then digits for
 * consonant groups, padded with zeros.
 */
package MiveRo;

import java.sql.Types;

/**
 * Implements the SOUNDEX function.
 */
public class SoundexFunction
  extends SqlFunction {

  public SoundexFunction() {
    super("SOUNDEX", Types.VARCHAR, 1, 1); //no i18n
  }

  @Override
  public Object evaluate(EvaluationContext param, Object args[])
    throws Exception {
    checkArguments(args);

    if (args[0] == null) {
      return "0000";
    }

    if (args[0] instanceof String
      && ((String) args[0]).length() == 0)
      return "0000";

    String value = ValueConverter.asString(args[0], null).toUpperCase();
    String returnValue = ""; //no i18n
    returnValue += value.charAt(0);
    // Vowels and other unlisted characters reset last to 0, so a code repeated after them is
    // written again.
    char last = 0;

    for (int i = 0;
         i < value.length() && returnValue.length() < 4;
         ++i) {
      char c = value.charAt(i);
      char code = 0;

      switch (c) {
      case 'B':
      case 'F':
      case 'P':
      case 'V':
        code = '1';
        break;

      case 'C':
      case 'G':
      case 'J':
      case 'K':
      case 'Q':
      case 'S':
      case 'X':
      case 'Z':
        code = '2';
        break;

      case 'D':
      case 'T':
        code = '3';
        break;

      case 'L':
        code = '4';
        break;

      case 'M':
      case 'N':
        code = '5';
        break;

      case 'R':
        code = '6';
        break;

      // H and W take the previous code, so letters of one group around them count once.
      case 'H':
      case 'W':
        code = last;
        break;
      }
      // The first character only seeds last, e.g. PFISTER: P sets last to 1, F matches it, giving
      // P236.
      if (i > 0 && code != 0 && code != last)
        returnValue += code;
      last = code;
    }

    // Short codes are padded, e.g. LEE gives L000.
    while (returnValue.length() < 4)
      returnValue += '0';

    return returnValue;
  }

}
