/*
 * Loads one page of a user's Drive folder for a file browser. It builds a query for the folder's
 * untrashed children, limited to folders plus the owner's accepted MIME types, and turns the
 * results into FileEntry rows inside a FilePage.
 */
package app.drive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.text.StringUtils;
import app.ui.FileEntry;

public final class ListFolderTask implements Callable {

	public final DriveBackupHelper owner;
	public final String folderId;
	public final String pageToken;
	public final FileEntry rootItem;

	public ListFolderTask(DriveBackupHelper owner, String folderId, String pageToken, FileEntry rootItem) {
		this.owner = owner;
		this.folderId = folderId;
		this.pageToken = pageToken;
		this.rootItem = rootItem;
	}
	
	@Override
	public final Object call() throws IOException {
		DriveBackupHelper owner = this.owner;
		Drive.Files.List request = owner.drive.files().list().setSpaces("drive");
		request.setFields("nextPageToken, files(id, name, size, modifiedTime, mimeType, parents)");
		
		String folderId = this.folderId;
		StringBuilder query = new StringBuilder();
		query.append(" trashed=false ");
		// E.g. folder abc with types [application/pdf] gives trashed=false and 'abc' in parents
		// and (mimeType='application/vnd.google-apps.folder' or mimeType = 'application/pdf');
		// with no types the mimeType clause is left out.
		query.append(" and '").append(folderId).append("' in parents");
		
		ArrayList<String> mimeTypes = owner.mimeTypes;
		
		// restrict the listing to folders and the accepted file types
		if ((mimeTypes != null) && (mimeTypes.isEmpty() == false)) {
			query.append(" and ");
			query.append("(mimeType='application/vnd.google-apps.folder'");
			
			for (String mimeType : mimeTypes) {
				query.append(" or mimeType = '").append(mimeType).append("'");
			}
			
			query.append(")");
		}
		
		request.setQ(query.toString());
		// Folders come before files, and each group is sorted by name; the page size of 100 is
		// what the more-row check below compares against.
		request.setOrderBy("folder, name");
		request.setPageSize(100);

		String pageToken = this.pageToken;
		
		if (pageToken != null)
			request.setPageToken(pageToken);

		FileList fileList = (FileList)request.execute();
		FilePage page = new FilePage();
		page.entries = new ArrayList<FileEntry>();
		
		// Only the first page of a non-root folder starts with an entry built from rootItem.
		if (pageToken == null && (StringUtils.areEqual(folderId, "root") == false)) {
			page.entries.add(new FileEntry(rootItem));
		}

		// The token is null when the listing has no further page.
		page.nextPageToken = fileList.getNextPageToken();
		
		for (File file : fileList.getFiles()) {
			// Entries with no size are given 0.
			long size = (file.getSize() != null) ? file.getSize() : 0;
			FileEntry item = new FileEntry(file.getId(), file.getName(), 
					file.getModifiedTime().getValue(), size, 
					StringUtils.areEqual(file.getMimeType(), "application/vnd.google-apps.folder"), 
					rootItem);
			page.entries.add(item);
		}
		
		int size = fileList.getFiles().size();
		
		// a full page means more entries may follow
		if (size == 100) {
			// Placeholder row named "..." and marked moreRow, added after the real entries.
			FileEntry item = new FileEntry("...", 0L, 0L, false, false, rootItem);
			item.moreRow = true;
			page.entries.add(item);
		}
		
		return page;
	}
}
