package app.report;

/**
 * The AttendanceListener of a fragment without a host: taps do nothing.
 */
public final class NoopAttendanceListener implements AttendanceListener {
	@Override
	public void onAttendanceOverview() {
	}
}
