package app.report;

import android.content.DialogInterface;

import com.service.secretary.PublisherListActivity;

import java.util.ArrayList;

import app.db.ContactGroup;

/**
 * The action chosen for the checked publishers: the item's id becomes the screen's actionId. Kind 0
 * is the advanced options list, kind 1 the move list of listMode 3. Title rows (id -1) do nothing.
 */
public final class PublisherSelectListener implements DialogInterface.OnClickListener {
	public final PublisherListActivity activity;
	public final ArrayList<ContactGroup> items;
	public final int kind;

	public PublisherSelectListener(PublisherListActivity activity, ArrayList<ContactGroup> items, int kind) {
		this.activity = activity;
		this.items = items;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int id = items.get(which).groupId;
		if (id == -1) {
			return;
		}
		activity.selectedIdList = IdUtils.toIds(activity.selectedIds);
		activity.actionId = id;
		activity.runAction(kind == 0);
	}
}
