/*
 * Handles two buttons of the publisher list screen, selected by mode. Mode 0 confirms the current
 * selection in one of three ways: it starts the transfer action, opens one of two option dialogs
 * handled by PublisherSelectListener, or returns the selected ids, parent id, month and year as
 * RESULT_OK and finishes. Any other mode opens a screen for a result. In list mode 5 that is a
 * multi-select publisher list; otherwise it is PublisherSaveActivity, preloaded with the selected
 * group and with extras taken from the chosen filter option.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.service.secretary.PublisherListActivity;
import com.service.secretary.PublisherSaveActivity;
import com.service.secretary.R;

import app.db.ContactGroup;
import app.ui.ChoiceItem;

import java.util.ArrayList;

public final class PublisherClickListener implements View.OnClickListener
{
	public final int mode;
	public final PublisherListActivity activity;

	public PublisherClickListener(PublisherListActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		PublisherListActivity activity = this.activity;
		switch (this.mode) {
		case 0:
			// The checks run in order, so list mode 4 wins even when advanced options are on, and
			// list mode 3 is reached only when advanced options are off.
			if (activity.listMode == 4) {
				// The converted ids and the transfer action id are stored on the activity before
				// runAction(false) is called.
				activity.selectedIdList = IdUtils.toIds(activity.selectedIds);
				activity.actionId = R.id.btn_transfer;
				activity.runAction(false);
			} else if (activity.showAdvancedOptions) {
				ArrayList<ContactGroup> opts = new ArrayList<ContactGroup>();
				// Entries built from a string alone alternate with entries that carry an id, such
				// as 101 and 102 for the two congregation moves. The same list goes to
				// PublisherSelectListener with code 0, so a chosen row can be mapped back to its
				// entry.
				opts.add(new ContactGroup(activity.getString(R.string.custom_options)));
				opts.add(new ContactGroup(101, activity.getString(R.string.move_other_congregation)));
				opts.add(new ContactGroup(102, activity.getString(R.string.move_other_congregation_remove_publisher)));
				opts.add(new ContactGroup(activity.getString(R.string.group)));
				opts.add(new ContactGroup(R.id.group_set, activity.getString(R.string.set)));
				opts.add(new ContactGroup(R.id.group, activity.getString(R.string.attendance_enter)));
				opts.add(new ContactGroup(R.id.ministry, activity.getString(R.string.public_ministry)));
				opts.add(new ContactGroup(R.id.test, activity.getString(R.string.test)));
				opts.add(new ContactGroup(activity.getString(R.string.replace_group)));
				opts.add(new ContactGroup(R.id.group_set_replace, activity.getString(R.string.set)));
				opts.add(new ContactGroup(R.id.group_replace, activity.getString(R.string.attendance_enter)));
				opts.add(new ContactGroup(R.id.predication_service_replace, activity.getString(R.string.public_ministry)));
				opts.add(new ContactGroup(R.id.test_replace, activity.getString(R.string.test)));
				activity.showOptionsDialog(opts, new PublisherSelectListener(activity, opts, 0));
			} else if (activity.listMode == 3) {
				// List mode 3 offers only the two congregation moves, and the listener gets code
				// 1.
				ArrayList<ContactGroup> opts = new ArrayList<ContactGroup>();
				opts.add(new ContactGroup(activity.getString(R.string.move_to)));
				opts.add(new ContactGroup(101, activity.getString(R.string.move_other_congregation)));
				opts.add(new ContactGroup(102, activity.getString(R.string.move_other_congregation_remove_publisher)));
				activity.showOptionsDialog(opts, new PublisherSelectListener(activity, opts, 1));
			} else {
				Intent answer = new Intent();
				answer.putExtra("ListIds", IdUtils.toIds(activity.selectedIds));
				answer.putExtra("IdParent", activity.idParent);
				// Month and Year are written into the result by the stored values themselves,
				// under these keys.
				activity.resultMonth.writeTo(answer, "Month");
				activity.resultYear.writeTo(answer, "Year");
				activity.setResult(Activity.RESULT_OK, answer);
				activity.finish();
			}
			break;
		default:
			PublisherListActivity listActivity = this.activity;
			// List mode 5 opens another PublisherListActivity in multi-select mode with option 51
			// and the current filter extras. Its result returns under request code 22.
			if (listActivity.listMode == 5) {
				Intent intent = new Intent(listActivity, PublisherListActivity.class);
				intent.putExtra("ListMode", 5);
				intent.putExtra("ForMultiSelection", true);
				intent.putExtra("Option", 51);
				listActivity.addFilterExtras(intent);
				listActivity.startActivityForResult(intent, 22);
			} else {
				Intent intent = new Intent(listActivity, PublisherSaveActivity.class);
				ChoiceItem group = listActivity.getSelectedGroup();
				// A selection that is the congregation, the without-group entry or a disabled
				// group sends 0 as idGroup; any other group sends its own id.
				intent.putExtra("idGroup", group.isCongregation()
									|| group.isWithoutGroup()
									|| group.isDisabledGroup() ? 0L : group.id);
				int option = listActivity.getSelectedOption();
				// The filter option presets extras for the save screen. For example, option 35
				// sends SexMF 1 and Elder 1, option 38 sends Pioneer 2, and an option with no case
				// sends nothing extra.
				switch (option) {
				case 3:
				case 33:
					intent.putExtra("SexMF", 1);
					break;
				case 34:
				case 36:
					intent.putExtra("SexMF", 1);
					intent.putExtra("Servant", 1);
					break;
				case 35:
					intent.putExtra("SexMF", 1);
					intent.putExtra("Elder", 1);
					break;
				case 37:
					intent.putExtra("Pioneer", 1);
					break;
				case 38:
					intent.putExtra("Pioneer", 2);
					break;
				case 39:
					intent.putExtra("ConstructionServant", 1);
					break;
				case 40:
					intent.putExtra("Deaf", 1);
					break;
				case 41:
					intent.putExtra("Incarcerated", 1);
					break;
				case 1:
					intent.putExtra("Favorite", 1);
					break;
				case 2:
					intent.putExtra("SexMF", 0);
					break;
				}
				// Request code 1 keeps this result apart from the multi-select result, which uses
				// code 22.
				listActivity.startActivityForResult(intent, 1);
			}
			break;
		}
	}
}
