package app.date;

/**
 * Date helpers shared by the reports, the exports and the imports.
 */
public final class DateUtils {

	/**
	 * The service year that a 0-based month belongs to: a service year starts with month 8
	 * (September), so year 2023 month 9 and year 2024 month 3 both give 2023.
	 */
	public static int yearOf(int year, int month) {
		return month >= 8 ? year : year - 1;
	}

	/**
	 * The hash of the values together, as Objects.hash gives it.
	 */
	public static int hash(Object... values) {
		return java.util.Objects.hash(values);
	}

	public static boolean isEmpty(java.util.List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Whether a status code marks an active state (above 0).
	 */
	public static boolean isActive(int status) {
		return status > 0;
	}
}
