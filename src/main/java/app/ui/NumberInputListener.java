package app.ui;

/**
 * The owner that a number field (EditTextNumber.listener) reports its edits to; the attendance
 * detail's AttendanceHolder is one.
 */
public interface NumberInputListener {
}
