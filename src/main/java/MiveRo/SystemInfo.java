/*
 * Holds shared constants: fixed byte sequences for control and whitespace characters, and
 * platform-derived separators and a JDK tag. These are computed once when the class is loaded.
 */
package MiveRo;

import java.io.File;

public class SystemInfo {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] EMPTY_CHARS = new char[0];
    public static final byte[] CR_BYTES = {13};
    public static final byte[] LF_BYTES = {10};
    public static final byte[] SPACE_BYTES = {32};
    public static final byte[] TAB_BYTES = {9};
    public static final byte[] CRLF_BYTES = {13, 10};
    public static final byte[] DOUBLE_CRLF_BYTES = {13, 10, 13, 10};
    public static final String FILE_SEPARATOR = File.separator;
    public static final String LINE_SEPARATOR = lineSeparator();
    /**
     * Static fields are initialized in textual order, so LINE_SEPARATOR must stay above this line;
     * otherwise it would still be null when converted here.
     */
    public static final byte[] LINE_SEPARATOR_BYTES = TextEncoding.toBytes(LINE_SEPARATOR);
    public static final String JDK_VERSION_TAG = jdkVersion();

    public static String lineSeparator() {
        // Falls back to "\r\n" when the line.separator property is absent.
        return System.getProperty("line.separator", "\r\n");
    }

    public static String jdkVersion() {
        String version = System.getProperty("java.version", "1.1");
        // A leading "1." is stripped, so "1.8.0_292" gives "JDK8.0_292", "17.0.2" gives
        // "JDK17.0.2" and the default "1.1" gives "JDK1".
        return "JDK" + (version.startsWith("1.") ? version.substring(2) : version);
    }
}
