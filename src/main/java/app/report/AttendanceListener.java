package app.report;

/**
 * The host of the attendance card and chart: a tap on them asks for the overview, the list tab.
 */
public interface AttendanceListener {
	void onAttendanceOverview();
}
