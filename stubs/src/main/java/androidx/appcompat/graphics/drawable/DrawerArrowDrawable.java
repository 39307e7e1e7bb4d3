// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: three bars, the
// middle one shortened as the drawer opens.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Only three horizontal bars are drawn, the middle one shortened as progress grows; the library's
 * drawable instead turns the bars into an arrow.
 */
public class DrawerArrowDrawable extends Drawable {
	public boolean mirrored;
	public float progress;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final int size;

	public DrawerArrowDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		this.size = (int) (24 * density + 0.5f);
		// Color, 24dp size and 2dp stroke are fixed here, where the library reads them from the
		// theme's drawer arrow style.
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(2 * density);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float left = b.left + b.width() * 0.15f;
		float right = b.right - b.width() * 0.15f;
		for (int i = 1; i <= 3; i++) {
			float y = b.top + b.height() * i / 4f;
			// At progress 1 the middle bar loses 30% of its span: on bounds 100px wide the bars
			// run from 15 to 85 and the middle one ends at 64.
			float end = i == 2 ? right - (right - left) * 0.3f * progress : right;
			canvas.drawLine(left, y, end, y, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
