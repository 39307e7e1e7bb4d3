package tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.service.secretary.R;

import app.db.ThumbnailLoader;
import util.Triple;

/**
 * Work for a background thread, chosen by kind: 13 loads the photo of a ThumbnailLoader
 * (owner) request (a Triple of contact key, photo URI and badge) into its cache and its badge,
 * unless the badge was bound to another photo meanwhile.
 */
public final class ExportRequest implements Runnable {
	public final Object owner;
	public final Object request;
	public final int kind;

	public ExportRequest(Object owner, Object request, int kind) {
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
		}
	}
}
