package app.report;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.service.secretary.PublisherListActivity;

import app.ui.DateValue;

/**
 * Listener for clicks on the report cards of the month.
 */
public final class ReportCardClickListener implements View.OnClickListener {

	public final int mode;
	public final ReportFragment owner;

	public ReportCardClickListener(final ReportFragment owner, final int mode) {

		this.mode = mode;
		this.owner = owner;
	}

	/**
	 * Called when the button is clicked.
	 * @param view The view that was clicked
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {
		// Modes 0 to 4 open the publisher list in ListMode 1 with options 13 to 17. Any other mode
		// opens ListMode 0 with option 40.
		switch (mode) {
			case 0: {
				ReportFragment.openPublisherList(owner, 13);
				break;
			}
			case 1: {
				ReportFragment.openPublisherList(owner, 14);
				break;
			}
			case 2: {
				ReportFragment.openPublisherList(owner, 15);
				break;
			}
			case 3: {
				ReportFragment.openPublisherList(owner, 16);
				break;
			}
			case 4: {
				ReportFragment.openPublisherList(owner, 17);
				break;
			}
			default:
				final ReportFragment owner = this.owner;
				final DateValue month = owner.month;
				final ComponentActivity activity = owner.getActivity();
				// Nothing starts while getActivity() returns null. Request code 510 matches
				// openPublisherList.
				if (activity != null) {
					final Intent intent = new Intent(activity, PublisherListActivity.class);
					intent.putExtra("ListMode", 0);
					intent.putExtra("Option", 40);
					month.writeTo(intent, "Month");
					intent.putExtra("idGroup", owner.groupId);
					activity.startActivityForResult(intent, 510);
				}
				break;
		}
	}
}
