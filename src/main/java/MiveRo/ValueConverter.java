package MiveRo;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Converts function arguments. A null value gives the default.
 */
public final class ValueConverter {
	private ValueConverter() {
	}

	public static String asString(Object v, String def) {
		if (v == null) {
			return def;
		}
		return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
	}

	public static int asInt(Object v, int def) throws DriverException {
		if (v == null) {
			return def;
		}
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof Boolean) {
			return (Boolean) v ? 1 : 0;
		}
		String s = v.toString().trim();
		int[] i = new int[1];
		double[] d = new double[1];
		if (NumericHelper.tryParseInt(s, i)) {
			return i[0];
		}
		if (NumericHelper.tryParseDouble(s, d)) {
			return (int) d[0];
		}
		NumericHelper.throwCastToIntegerError("value", s);
		return def;
	}

	public static double toDouble(Object v, double def) throws DriverException {
		if (v == null) {
			return def;
		}
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		String s = v.toString().trim();
		double[] d = new double[1];
		if (!NumericHelper.tryParseDouble(s, d)) {
			NumericHelper.throwCastToNumberError("value", s);
		}
		return d[0];
	}

	/**
	 * A date from a DateValue (a copy), a java.sql/java.util date, a java.time value or date text.
	 */
	public static DateValue toDate(Object v, DateValue def) throws DriverException {
		if (v == null) {
			return def;
		}
		if (v instanceof DateValue) {
			return new DateValue(((DateValue) v).toLocalDateTime());
		}
		if (v instanceof java.sql.Timestamp) {
			return new DateValue(((java.sql.Timestamp) v).toLocalDateTime());
		}
		if (v instanceof java.sql.Date) {
			return new DateValue(((java.sql.Date) v).toLocalDate().atStartOfDay());
		}
		if (v instanceof java.util.Date) {
			return new DateValue(LocalDateTime.ofInstant(Instant.ofEpochMilli(((java.util.Date) v).getTime()), ZoneId.systemDefault()));
		}
		if (v instanceof LocalDateTime) {
			return new DateValue((LocalDateTime) v);
		}
		if (v instanceof LocalDate) {
			return new DateValue(((LocalDate) v).atStartOfDay());
		}
		try {
			return DateValue.parse(v.toString(), false, true);
		} catch (IllegalArgumentException e) {
			throw ErrorFactory.create("Value", "Unable to convert [{0}] to a date.", v);
		}
	}
}
