package app.db;

import android.graphics.ImageDecoder;

/**
 * Decodes an image at the smallest sample that still covers size by size pixels.
 */
public final class SampleSizeListener implements ImageDecoder.OnHeaderDecodedListener {
	public final int size;

	public SampleSizeListener(int size) {
		this.size = size;
	}

	@Override
	public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
		decoder.setTargetSampleSize(ThumbnailLoader.calculateSampleSize(info.getSize().getWidth(), info.getSize().getHeight(), size, size));
	}
}
