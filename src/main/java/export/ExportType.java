package export;

/**
 * What becomes of a file once an export has written it: Export posts a notification that opens
 * it (ErrorLogger.showExportNotification).
 */
public enum ExportType {
	Export
}
