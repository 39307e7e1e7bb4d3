package app.util;

/**
 * Helpers for enums kept as ints (a value's ordinal + 1, 0 for null): ordinal gives the ordinal
 * back; concat joins two strings. The class is also a parameter type that is only ever passed null.
 */
public final class EnumUnboxing {
	private EnumUnboxing() {
	}

	public static int ordinal(int value) {
		if (value == 0) {
			throw new NullPointerException();
		}
		return value - 1;
	}

	public static String concat(String first, String second) {
		return first + second;
	}
}
