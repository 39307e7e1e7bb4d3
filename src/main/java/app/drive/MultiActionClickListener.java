package app.drive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.service.common.widgets.TextViewContact;

import java.io.ByteArrayOutputStream;

import app.db.DbUtils;
import app.text.StringUtils;
import app.util.ErrorLogger;

/**
 * Shared click handler. Mode 0 restores downloaded bytes and mode 1 discards them. Other modes open
 * mail or the dialer for a TextViewContact. target and extra must have the types each mode casts
 * to.
 */
public final class MultiActionClickListener implements View.OnClickListener {

	public final int mode;
	public final Object target;
	public final Object extra;

	public MultiActionClickListener(Object target, Object extra, int mode) {
		this.mode = mode;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
		case 0:
			RestoreCallback callback = (RestoreCallback) target;
			DriveBackupHelper owner = callback.owner;
			ByteArrayOutputStream output = (ByteArrayOutputStream) extra;

			try {
				DbUtils.restore(owner.activity, owner.databaseName, output);
				ErrorLogger.closeQuietly(output);
			} catch (Exception e) {
				ErrorLogger.showError(e, owner.context);
			}
			
			// Progress is hidden whether or not the restore succeeded.
			callback.owner.hideProgress();
			break;
		// Discarding closes the stream and hides progress without restoring.
		case 1:
			ErrorLogger.closeQuietly((ByteArrayOutputStream) extra);
			((RestoreCallback) target).owner.hideProgress();
			break;
		default:
			Context context = (Context) extra;
			TextViewContact contact = (TextViewContact) target;
			
			try {
				// A blank value does nothing. Non-email values are dialled through a tel: URI.
				if (StringUtils.isBlank(contact.value) == false) {
					if (contact.isEmail) {
						try {
							String emails = contact.value;
			                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emails, null)));
			            } catch (Exception e) {
			            	ErrorLogger.showError(e, context);
			            }
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + contact.value));
						context.startActivity(intent);
					}
				}
			} catch (Exception e) {
				ErrorLogger.showError(e, context);
			}
			break;
		}
	}
}
