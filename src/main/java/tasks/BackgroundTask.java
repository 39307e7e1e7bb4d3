package tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.service.secretary.R;

import app.db.ThumbnailLoader;
import util.Triple;

/**
 * Work for a background thread, chosen by kind: 13 loads the photo of a ThumbnailLoader
 * (owner) request (a Triple of contact key, photo URI and badge) into its cache and its badge,
 * unless the badge was bound to another photo meanwhile; 20 writes the congregation file of the
 * options (a ReportSettings) of a SettingsFragment (owner).
 */
public final class BackgroundTask implements Runnable {
	public final Object owner;
	public final Object request;
	public final int kind;

	public BackgroundTask(Object owner, Object request, int kind) {
		this.owner = owner;
		this.request = request;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 13:
				final ThumbnailLoader loader = (ThumbnailLoader) owner;
				final Triple triple = (Triple) request;
				if (loader.isRequestStale(triple)) {
					return;
				}
				final Bitmap bitmap = ThumbnailLoader.loadBitmap(loader, triple);
				if (bitmap != null) {
					loader.cache.put((String) triple.second, bitmap);
				}
				loader.handler.post(() -> {
					if (!loader.isRequestStale(triple)) {
						if (bitmap != null) {
							((ImageView) triple.third).setImageBitmap(bitmap);
						} else {
							((ImageView) triple.third).setImageResource(R.drawable.ic_no_photo);
						}
					}
				});
				break;
			case 20:
				// the congregation file of the options dialog (owner), then the main screen is told
				final app.report.SettingsFragment dialog = (app.report.SettingsFragment) owner;
				final android.app.Activity activity = dialog.getHostContext();
				try {
					app.report.CongregationFileExport.write(activity, (app.report.ReportSettings) request);
				} catch (Exception e) {
					app.util.ErrorLogger.showError(e, activity);
				} finally {
					if (dialog.listener != null) {
						final com.service.secretary.MainActivity main = (com.service.secretary.MainActivity) dialog.listener;
						main.runOnUiThread(() -> {
							main.state = 0;
							main.applyState();
						});
					}
				}
				break;
		}
	}
}
