/*
 * Handles taps on an attendance card in one of two modes. Mode 0 passes the tap to the card's own
 * click listener, if one is set. Any other mode builds a list of labelled choices and either
 * applies a lone choice at once or shows the choices in a cancelable dialog, which DialogAction
 * handles with code 6.
 */
package app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.service.secretary.AttendanceListActivity;
import com.service.secretary.CardAttendance;
import com.service.secretary.R;

import app.ui.DialogAction;
import app.ui.GroupRowAdapter;
import app.ui.LabelItem;

import java.util.ArrayList;

public final class AttendanceClickListener implements View.OnClickListener
{
	public final int mode;
	public final CardAttendance attendance;

	public AttendanceClickListener(CardAttendance attendance, int mode)
	{
		this.mode = mode;
		this.attendance = attendance;
	}

	@Override
	public final void onClick(View view)
	{
		CardAttendance attendance = this.attendance;
		switch (this.mode) {
		case 0:
			if (attendance.clickListener != null) {
				attendance.clickListener.onClick(attendance);
			}
			break;
		default:
			ArrayList<LabelItem> list = new ArrayList<LabelItem>();
			Context ctx = attendance.context;
			list.add(new LabelItem(R.string.last_attendance_entered, ctx.getString(R.string.action_add)));
			// The entry for data kind 1 is added only in that case, so the list holds either two
			// or three entries.
			if (attendance.data.kind == 1) {
				list.add(new LabelItem(R.string.card_me, ctx.getString(R.string.action_add)));
			}
			list.add(new LabelItem(R.string.card_multiple, ctx.getString(R.string.multiple_people_register)));
			// With a single entry, the choice is stored and saved at once. A successful save
			// inside AttendanceListActivity resets its selected position to -1, and the card is
			// refreshed whether or not the save succeeded.
			if (list.size() == 1) {
				attendance.selectedOption = list.get(0).resId;
				if (attendance.save(false) && (attendance.activity instanceof AttendanceListActivity)) {
					((AttendanceListActivity) attendance.activity).selectedPosition = -1;
				}
				attendance.refresh();
			} else {
				// The same list goes to the adapter, which draws the rows, and to DialogAction,
				// which can map a tapped index back to its entry.
				new AlertDialog.Builder(ctx)
					.setTitle(attendance.titleView.getText())
					.setIcon(AppCompatResources.getDrawable(ctx, R.drawable.group))
					.setAdapter(
						new GroupRowAdapter(ctx, list, list, ctx),
						new DialogAction(attendance, list, 6, false))
					.setCancelable(true)
					.setNegativeButton(android.R.string.cancel, null).show();
			}
			break;
		}
	}
}
