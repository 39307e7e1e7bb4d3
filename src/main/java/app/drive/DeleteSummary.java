package app.drive;

/**
 * The outcome of clearing the backups (DeleteFilesTask): how many were found, deleted and not.
 */
public final class DeleteSummary {
	public int deleted;
	public int failed;
	public int total;
}
