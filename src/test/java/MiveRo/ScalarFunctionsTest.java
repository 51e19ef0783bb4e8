package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScalarFunctionsTest {

	private static Object eval(SqlFunction f, Object... args) throws Exception {
		return f.evaluate(new EvaluationContext(), args);
	}

	private static String error(SqlFunction f, Object... args) {
		return assertThrows(DriverException.class, () -> eval(f, args)).getMessage();
	}

	@Test
	void stringFunctions() throws Exception {
		assertEquals("cba", eval(new ReverseFunction(), "abc"));
		assertNull(eval(new ReverseFunction(), (Object) null));
		assertEquals("rbar", eval(new RightFunction(), "foobarbar", 4));
		assertEquals("abc", eval(new RightFunction(), "abc", 5));
		assertTrue(error(new RightFunction(), "abc", -1).contains("positive number for the characters"));
		assertEquals("R163", eval(new SoundexFunction(), "Robert"));
		assertEquals("J250", eval(new SoundexFunction(), "Jackson"));
		assertEquals("A261", eval(new SoundexFunction(), "Ashcraft"));
		assertEquals("0000", eval(new SoundexFunction(), ""));
	}

	@Test
	void locateCountsFromOneAndGivesZeroOutsideTheText() throws Exception {
		LocateFunction locate = new LocateFunction();
		assertEquals(4, eval(locate, "bar", "foobarbar"));
		assertEquals(7, eval(locate, "bar", "foobarbar", 5));
		assertEquals(0, eval(locate, "xbar", "foobar"));
		assertEquals(0, eval(locate, "bar", "foobarbar", 0));
		assertEquals(0, eval(locate, "", "abc", 5));
	}

	@Test
	void maskKeepsEndsAndChecksItsArguments() throws Exception {
		MaskFunction mask = new MaskFunction();
		assertEquals("12*****890", eval(mask, "1234567890", "*", 2, 3));
		assertEquals("**********", eval(mask, "1234567890", "*"));
		assertEquals("abc", eval(mask, "abc", "*", 2, 2));
		assertNull(eval(mask, "", "*"));
		assertTrue(error(mask, "abc", "**").contains("single character"));
		assertTrue(error(mask, "abc", "*", -1).contains("start index"));
		assertTrue(error(mask, "abc", "*", 1, -2).contains("end index"));
	}

	@Test
	void wrongArgumentCountIsRefused() {
		error(new ReverseFunction());
		error(new MaskFunction(), "abc");
	}

	@Test
	void radians() throws Exception {
		assertEquals(Math.PI, eval(new RadiansFunction(), 180));
		assertEquals(Math.PI / 2, eval(new RadiansFunction(), "90"));
		assertTrue(error(new RadiansFunction(), "x").contains("Unable to cast [x] to number."));
	}

	@Test
	void lastDayOfMonthShiftsAndLeavesItsArgument() throws Exception {
		LastDayOfMonthFunction ldmonth = new LastDayOfMonthFunction();
		assertEquals("2024-02-29", eval(ldmonth, "2024-02-10").toString());
		assertEquals("2024-02-29", eval(ldmonth, "2024-01-31", 1).toString());
		assertEquals("2023-02-28", eval(ldmonth, "2023-03-15", "-1").toString());
		DateValue arg = new DateValue(2023, 12, 15);
		assertEquals("2024-02-29", eval(ldmonth, arg, 2).toString());
		assertEquals("2023-12-15", arg.toString());
		assertEquals("1970-01-01 10:30:00", ValueConverter.toDate(java.sql.Time.valueOf("10:30:00"), null).toString());
		assertThrows(IllegalArgumentException.class, () -> DateValue.parse("2023-02-30", false, false));
	}

	@Test
	void minuteAndSecond() throws Exception {
		assertEquals(37, eval(new MinuteFunction(), "2024-03-05 14:37:09"));
		assertEquals(37, eval(new MinuteFunction(), "2024-03-05T14:37"));
		assertEquals(9, eval(new DateSecondFunction(), "2024-03-05 14:37:09"));
		assertEquals(0, eval(new DateSecondFunction(), "2024-03-05"));
		assertEquals(42, eval(new MinuteFunction(), "2022-12-31 18:42:07.5"));
		assertEquals(7, eval(new DateSecondFunction(), "2022-12-31 18:42:07.0"));
		error(new DateSecondFunction(), "abc");
	}

	@Test
	void toDaysCountsCalendarDaysFromTheCutover() throws Exception {
		ToDaysFunction toDays = new ToDaysFunction();
		assertEquals(739251, eval(toDays, "2024-01-01"));
		assertEquals(578101, eval(toDays, "1582-10-15"));
		assertEquals(719528, eval(toDays, "1970-01-01 23:59:59"));
		assertNull(eval(toDays, (Object) null));
		assertTrue(error(toDays, "1582-10-14").contains("The parameter '1582-10-14' shouldn't be earlier"));
	}

	@Test
	void smallDateTimeFromPartsChecksEachPart() throws Exception {
		SmallDateTimeFromPartsFunction f = new SmallDateTimeFromPartsFunction();
		assertEquals("2024-02-29 13:45:00", ((DateValue) eval(f, 2024, 2, 29, 13, 45)).format("yyyy-MM-dd HH:mm:ss"));
		assertEquals("2024-02-29 13:45", ((DateValue) eval(f, "2024", "2", "29", "13", "45")).format("yyyy-MM-dd HH:mm"));
		assertEquals("Year is not a valid value.", error(f, "x", 1, 1, 0, 0));
		assertEquals("Month is not a valid value.", error(f, 2024, 13, 1, 0, 0));
		assertEquals("Minutes is not a valid value.", error(f, 2024, 1, 1, 0, 60));
	}

	@Test
	void numericHelper() {
		assertEquals(3.14, NumericHelper.roundToPlaces(2, 3.14159));
		assertEquals(1300.0, NumericHelper.roundToPlaces(-2, 1250));
		assertEquals(-3.0, NumericHelper.roundHalfUp(-2.5));
		assertEquals(30.0, NumericHelper.floorToPlaces(-1, 37));
		assertEquals(-3, NumericHelper.toLong(-3.9));
		double[] d = new double[1];
		assertTrue(NumericHelper.tryParseDouble("3.5", d));
		assertEquals(3.5, d[0]);
		assertFalse(NumericHelper.tryParseInt("12a", new int[1]));
		DriverException e = assertThrows(DriverException.class, () -> NumericHelper.throwCastToIntegerError("arg", "abc"));
		assertTrue(e.getMessage().contains("Unable to cast [abc] to an integer."));
		assertNotEquals(NumericHelper.randomValue(), NumericHelper.randomValue());
	}

	@Test
	void regexCursorWalksAndResets() {
		MatchCursor m = new RegexMatcherFactory("a(\\d)", 4).matcher("xA1yA2");
		assertTrue(m.isFound());
		assertEquals("1", m.group(1));
		assertTrue(m.advance());
		assertEquals("2", m.group(1));
		assertFalse(m.advance());
		m.reset();
		assertEquals("1", m.group(1));
		assertTrue(new RegexMatcherFactory("^b", 2).matcher("a\nb").isFound());
		assertFalse(new RegexMatcherFactory("^b", 3).matcher("a\nb").isFound());
		assertFalse(new RegexMatcherFactory("A", 0).matcher("a").isFound());
	}
}
