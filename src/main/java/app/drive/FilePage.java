/*
 * One page of a Drive folder listing: the rows to show and the token for the next page.
 */
package app.drive;

import java.util.ArrayList;

public final class FilePage {
	
	public ArrayList entries;
	public String nextPageToken;
}
