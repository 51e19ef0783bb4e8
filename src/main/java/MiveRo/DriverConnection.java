package MiveRo;

/**
 * A connection of the driver.
 */
public interface DriverConnection {
}
