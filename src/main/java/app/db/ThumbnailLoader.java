/*
 * Loads thumbnails for contact badges and file previews. bindBadge assigns a QuickContactBadge its
 * contact, shows a cached bitmap at once, or else shows a placeholder and queues a BackgroundTask
 * on a five-thread pool. loadBitmap takes the same contact key, photo URI and badge triple and
 * loads either a contact photo or a file preview. isRequestStale checks whether the badge has
 * since been bound to another URI. File previews go through decodeUri, which renders PDFs with
 * decodePdf and renderPdfPages and decodes other images with ImageDecoder or a two-pass
 * BitmapFactory decode sized by calculateSampleSize.
 */
package app.db;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.QuickContactBadge;

import androidx.fragment.app.FragmentActivity;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import files.ExportFolder;
import app.util.ErrorLogger;
import tasks.BackgroundTask;
import app.text.StringUtils;
import app.util.AppUtils;
import util.Triple;

public final class ThumbnailLoader {
    public final MemoryCache cache = new MemoryCache();
    /**
     * Maps each badge view to the photo URI it was last bound to. Weak keys drop entries for views
     * that have been garbage-collected, and the synchronized wrapper lets pool threads read it
     * while the UI thread writes.
     */
    public final Map<View, String> badgeKeys = Collections.synchronizedMap(new WeakHashMap());
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public final FragmentActivity activity;
    /**
     * Bound to the looper of the thread that constructs the loader.
     */
    public final Handler handler = new Handler();
    /**
     * Passed to the decoders as both the requested width and height; it is 70 unless changed.
     */
    public int targetSize;

    public ThumbnailLoader(FragmentActivity activity) {
        this.targetSize = 70;
        this.activity = activity;
    }

    public final void bindBadge(View view, String contactKey, String photoUri) {
        ((QuickContactBadge) view).setMode(ContactsContract.QuickContact.MODE_MEDIUM);
        ((QuickContactBadge) view).assignContactUri(AppUtils.getContactUri(contactKey));
        // Recorded before any load starts, so a result that arrives after the view has been
        // rebound can be detected by isRequestStale.
        this.badgeKeys.put(view, photoUri);
        Map bitmaps = this.cache.bitmaps;
        Bitmap bitmap = null;
        try {
            if (bitmaps.containsKey(photoUri)) {
                bitmap = (Bitmap) bitmaps.get(photoUri);
            }
        } catch (NullPointerException e) {
            // A NullPointerException during the lookup is logged and treated as a cache miss.
            ErrorLogger.log(e);
        }
        if (bitmap != null) {
            ((QuickContactBadge) view).setImageBitmap(bitmap);
        } else {
            // On a miss the placeholder drawable is shown until the queued task delivers a bitmap.
            this.executor.submit(new BackgroundTask(this, new Triple(contactKey, photoUri, (QuickContactBadge) view), 13));
            ((QuickContactBadge) view).setImageResource(R.drawable.ic_no_photo);
        }
    }

    /**
     * Doubles the sample size while halving both sides again still meets the request, so the
     * decoded image stays at least as large as requested. For example, 400×300 with a 70×70
     * request gives halves of 200 and 150: 1→2 (100, 75 still ≥70), 2→4, then 150/4=37 stops, so
     * the result is 4 and the image decodes at 100×75. A request of zero or less, or an image no
     * larger than requested, gives 1.
     */
    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public final boolean isRequestStale(Triple request) {
        String boundUri = this.badgeKeys.get((ImageView) request.third);
        // A view with no recorded URI, or with a different one, means the request no longer
        // matches what the view shows.
        return boundUri == null || !boundUri.equals((String) request.second);
    }

    public static Bitmap loadBitmap(ThumbnailLoader thumbnailLoader, Triple request) {
        try {
            String photoUri = (String) request.second;
            if (photoUri == null) {
                return null;
            }
            // Without a contact key the value is a file path or a content URI; otherwise it is a contact photo.
            if (((String) request.first) == null) {
                FragmentActivity activity = thumbnailLoader.activity;
                // A value starting with "content" is parsed as a content URI; anything else is
                // treated as a file path.
                ExportFolder exportFolder = photoUri.startsWith("content") ? new ExportFolder(Uri.parse(photoUri)) : new ExportFolder(photoUri);
                int size = thumbnailLoader.targetSize;
                return decodeUri(activity, exportFolder, size);
            }
            return ButtonContact.loadPhoto(thumbnailLoader.activity, Uri.parse(photoUri));
        } catch (OutOfMemoryError e) {
            System.err.print(Arrays.toString(e.getStackTrace()));
            String message = ErrorLogger.describeError(e);
            if (message != null) {
                Log.e("Error", message);
            }
            // Running out of memory empties the whole bitmap cache and resets its size counter, so
            // later loads have room; this request still returns null.
            MemoryCache cache = thumbnailLoader.cache;
            try {
                cache.bitmaps.clear();
                cache.size = 0L;
            } catch (NullPointerException e2) {
                ErrorLogger.log(e2);
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            String message = ErrorLogger.describeError(th);
            if (message != null) {
                Log.e("Error", message);
            }
            return null;
        }
    }

    public static Bitmap renderPdfPages(FragmentActivity activity, ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor == null) {
            return null;
        }
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page openPage = null;
        Bitmap result = null;
        try {
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            ArrayList pageBitmaps = new ArrayList();
            // Every page is rendered at its own size into its own bitmap. The total height and the
            // widest width are tracked so the pages can be stacked into one image.
            int pageCount = pdfRenderer.getPageCount();
            int totalHeight = 0;
            int maxWidth = 0;
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                openPage = pdfRenderer.openPage(pageIndex);
                int width = openPage.getWidth();
                int height = openPage.getHeight();
                Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                openPage.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageBitmaps.add(pageBitmap);
                totalHeight += height;
                if (maxWidth < width) {
                    maxWidth = width;
                }
                // Each page is closed and the variable cleared before the next openPage, because
                // the renderer allows only one open page at a time; the finally block closes a
                // page still open after a failure.
                openPage.close();
                openPage = null;
            }
            // A single page is used as is; several pages are stacked and separated by a line.
            if (pageCount == 1) {
                result = (Bitmap) pageBitmaps.get(0);
            } else {
                // For example, pages of 600×800 and 500×800 give a 600×1600 bitmap with a gray
                // line at y=800. A document with no pages asks for a 0×0 bitmap here, which throws
                // and is handled below, leaving the result null.
                result = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                activity.getResources();
                // The separator is 2 density-independent pixels wide, scaled by the system display
                // density.
                paint.setStrokeWidth(2.0f * Resources.getSystem().getDisplayMetrics().density);
                paint.setColor(AppUtils.getColor(activity, R.color.light_gray));
                paint.setStyle(Paint.Style.STROKE);
                int top = 0;
                Iterator it = pageBitmaps.iterator();
                while (it.hasNext()) {
                    Bitmap bitmap = (Bitmap) it.next();
                    float y = top;
                    canvas.drawBitmap(bitmap, 0.0f, y, (Paint) null);
                    // A line is drawn at the top edge of each page except the first.
                    if (top > 0) {
                        canvas.drawLine(0.0f, y, maxWidth, y, paint);
                    }
                    top += bitmap.getHeight();
                }
            }
            pageBitmaps.clear();
        } catch (OutOfMemoryError e) {
            // A document too large to render shows a message instead of a general error; the
            // result stays null in every failure case.
            ErrorLogger.showMessage(activity, R.string.error_file_too_large);
        } catch (Error e) {
            ErrorLogger.showError(e, activity);
        } catch (Exception e) {
            ErrorLogger.showError(e, activity);
        } finally {
            // A page left open by a failure is closed first, then the renderer, on every path.
            // decodePdf closes the descriptor.
            if (openPage != null) {
                openPage.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        }
        return result;
    }

    public static Bitmap decodePdf(FragmentActivity activity, ExportFolder exportFolder) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            if (exportFolder.uri != null) {
                // A URI is opened through the content resolver, and a plain path is opened as a
                // read-only file.
                parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(exportFolder.uri, "r");
            } else {
                parcelFileDescriptor = ParcelFileDescriptor.open(exportFolder.getFile(), ParcelFileDescriptor.MODE_READ_ONLY);
            }
            return renderPdfPages(activity, parcelFileDescriptor);
        } catch (OutOfMemoryError e) {
            ErrorLogger.showMessage(activity, R.string.error_file_too_large);
            return null;
        } catch (Error e2) {
            ErrorLogger.showError(e2, activity);
            return null;
        } catch (Exception e3) {
            ErrorLogger.showError(e3, activity);
            return null;
        } finally {
            ErrorLogger.closeDescriptor(parcelFileDescriptor);
        }
    }

    public static Bitmap decodeUri(FragmentActivity activity, ExportFolder exportFolder, int size) {
        boolean isPdf;
        // A file that is not accessible is skipped before any type check or decode.
        if (!exportFolder.isAccessible(activity, false)) {
            return null;
        }
        try {
            if (exportFolder.uri != null) {
                isPdf = StringUtils.areEqual(ErrorLogger.getMimeType(activity, exportFolder.uri), "application/pdf");
            } else {
                String path = exportFolder.path;
                // The suffix check is case-sensitive, so a path ending in ".PDF" goes to the image
                // decoders.
                isPdf = path != null && path.endsWith(".pdf");
            }
            if (!isPdf) {
                // API 28 and above decode with ImageDecoder; older versions use the two-pass
                // BitmapFactory path.
                return Build.VERSION.SDK_INT >= 28 ? decodeWithImageDecoder(activity, exportFolder, size) : decodeWithBitmapFactory(activity, exportFolder, size);
            }
            // PdfRenderer needs API 21, so PDFs on older versions give null.
            if (Build.VERSION.SDK_INT >= 21) {
                return decodePdf(activity, exportFolder);
            }
            return null;
        } catch (Exception e) {
            ErrorLogger.showError(e, activity);
            return null;
        }
    }

    public static Bitmap decodeWithImageDecoder(FragmentActivity activity, ExportFolder exportFolder, int size) {
        ImageDecoder.Source source = null;
        try {
            // Missing or zero-length files return null without creating a decoder source.
            if (exportFolder.exists(activity) && exportFolder.length(activity) > 0) {
                if (exportFolder.uri != null) {
                    source = ImageDecoder.createSource(activity.getContentResolver(), exportFolder.uri);
                } else if (!StringUtils.isEmpty(exportFolder.path) && exportFolder.getFile().isFile()) {
                    source = ImageDecoder.createSource(exportFolder.getFile());
                }
                // A path that is empty or not a regular file leaves the source null, and the
                // result is null.
                return source != null ? ImageDecoder.decodeBitmap(source, new SampleSizeListener(size)) : null;
            }
            return null;
        } catch (OutOfMemoryError e) {
            ErrorLogger.showMessage(activity, R.string.error_file_too_large);
            return null;
        } catch (Error e2) {
            ErrorLogger.showError(e2, activity);
            return null;
        } catch (Exception e3) {
            ErrorLogger.showError(e3, activity);
            return null;
        }
    }

    public static Bitmap decodeWithBitmapFactory(FragmentActivity activity, ExportFolder exportFolder, int size) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Uri uri = exportFolder.uri;
            if (uri == null) {
                // A directory path skips decoding and returns null.
                if (!exportFolder.isDirectory()) {
                    // This pass only fills outWidth and outHeight, which set the sample size for
                    // the real decode on the next lines.
                    BitmapFactory.decodeFile(exportFolder.getAbsolutePath(), options);
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, size, size);
                    bitmap = BitmapFactory.decodeFile(exportFolder.getAbsolutePath(), options2);
                }
                return bitmap;
            }
            // The first pass only reads the bounds, the second decodes with the computed sample size.
            inputStream = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            ErrorLogger.closeQuietly(inputStream);
            // The first stream is consumed by the bounds pass, so a fresh one is opened for the
            // real decode. Clearing the variable keeps the finally block from closing the first
            // stream a second time if reopening fails.
            inputStream = null;
            BitmapFactory.Options options3 = new BitmapFactory.Options();
            options3.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, size, size);
            inputStream = activity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options3);
        } catch (OutOfMemoryError e) {
            // Any failure leaves the bitmap null; the finally block closes whichever stream is
            // still open.
            ErrorLogger.showMessage(activity, R.string.error_file_too_large);
        } catch (Error e2) {
            ErrorLogger.showError(e2, activity);
        } catch (Exception e3) {
            ErrorLogger.showError(e3, activity);
        } finally {
            ErrorLogger.closeQuietly(inputStream);
        }
        return bitmap;
    }
}
