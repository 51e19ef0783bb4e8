package MiveRo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;

/**
 * A mutable date and time of day (month 1-based), on the proleptic Gregorian calendar.
 */
public class DateValue {
	private static final DateTimeFormatter LENIENT = new DateTimeFormatterBuilder().appendPattern("uuuu-M-d")
			.optionalStart().appendPattern("['T'][' ']H:mm[:ss]")
			.optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 1, 9, true).optionalEnd()
			.optionalEnd().appendPattern("[XXX][X]").toFormatter();

	private LocalDateTime value;

	public DateValue() {
		this(LocalDateTime.now());
	}

	public DateValue(int year, int month, int day) {
		this(year, month, day, 0, 0, 0);
	}

	public DateValue(int year, int month, int day, int hour, int minute, int second) {
		this(LocalDateTime.of(year, month, day, hour, minute, second));
	}

	DateValue(LocalDateTime value) {
		this.value = value;
	}

	public static DateValue now() {
		return new DateValue();
	}

	/** Today at 00:00. */
	public static DateValue createDefault() {
		return new DateValue(LocalDate.now().atStartOfDay());
	}

	/**
	 * Reads "yyyy-MM-dd", optionally followed by ' ' or 'T' and a time and an offset; the wall time is kept unless
	 * utc is set, which reads the text as UTC and gives the system zone's time.
	 *
	 * @throws IllegalArgumentException when the text is not a date
	 */
	public static DateValue parse(String text, boolean utc, boolean lenient) {
		if (text == null) {
			throw new IllegalArgumentException("No date given.");
		}
		try {
			LocalDateTime v = LocalDateTime.parse(text.trim(), LENIENT.withResolverStyle(lenient ? java.time.format.ResolverStyle.SMART : java.time.format.ResolverStyle.STRICT));
			if (utc) {
				v = v.atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
			}
			return new DateValue(v);
		} catch (DateTimeParseException e) {
			try {
				return new DateValue(LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(lenient ? java.time.format.ResolverStyle.SMART : java.time.format.ResolverStyle.STRICT)).atStartOfDay());
			} catch (DateTimeParseException e2) {
				throw new IllegalArgumentException("Unable to convert [" + text + "] to a date.", e);
			}
		}
	}

	LocalDateTime toLocalDateTime() {
		return value;
	}

	/** Milliseconds since 1970-01-01 00:00 of this wall time, read as UTC: for ordering. */
	public long getTime() {
		return value.toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	public int getYear() {
		return value.getYear();
	}

	public int getMonth() {
		return value.getMonthValue();
	}

	public int getMinute() {
		return value.getMinute();
	}

	public int getSecond() {
		return value.getSecond();
	}

	public int getLastDay() {
		return YearMonth.from(value).lengthOfMonth();
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	public void addMonths(int months) {
		value = value.plusMonths(months);
	}

	public void addYears(int years) {
		value = value.plusYears(years);
	}

	/**
	 * This less other in the unit: 0 is whole calendar days.
	 */
	public long difference(DateValue other, int unit) {
		if (unit != 0) {
			throw new IllegalArgumentException("Unknown unit " + unit);
		}
		return ChronoUnit.DAYS.between(other.value.toLocalDate(), value.toLocalDate());
	}

	public String format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern).format(value);
	}

	@Override
	public String toString() {
		return format(value.toLocalTime().toSecondOfDay() == 0 && value.getNano() == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
	}
}
