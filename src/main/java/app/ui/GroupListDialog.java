package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.service.secretary.R;

import java.util.ArrayList;

import app.report.AttendanceStatusUtils;
import app.util.AppUtils;

/**
 * The service groups (publishers_groups) by name. A tap opens the group's name dialog (rename,
 * delete), the button the new-group dialog (as DialogAction 3); the callback does the work.
 */
public final class GroupListDialog implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final NewGroupCallback callback;
	public final ArrayList<ChoiceItem> groups = new ArrayList<>();

	public GroupListDialog(Activity activity, NewGroupCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void show() {
		AttendanceStatusUtils db = new AttendanceStatusUtils(activity, true);
		try {
			db.open();
			// the congregation (-2) and "without group" (0) are no groups
			for (ChoiceItem item : db.getGroups(false)) {
				if (item.id > 0) {
					groups.add(item);
				}
			}
		} finally {
			db.close();
		}
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups.get(i).name;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.pub_ServiceGroup_plural).setItems(names, this)
				.setPositiveButton(R.string.com_Group_new, this).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AppUtils.showNewGroupDialog("", -2L, activity, activity.getString(R.string.com_Group_new), callback);
		} else {
			ChoiceItem group = groups.get(which);
			AppUtils.showNewGroupDialog(group.name, group.id, activity, activity.getString(R.string.pub_ServiceGroup), callback);
		}
	}
}
