/*
 * Mutable record tied to a PublisherListActivity, holding an enabled flag that starts false, a
 * count, and start and end times.
 */
package app.report;

import com.service.secretary.PublisherListActivity;

public final class PublisherState
{
	public final PublisherListActivity activity;
	public boolean enabled;
	public int count;
	public long startTime;
	public long endTime;

	public PublisherState(PublisherListActivity activity)
	{
		super();
		this.activity = activity;
		this.enabled = false;
	}
}
