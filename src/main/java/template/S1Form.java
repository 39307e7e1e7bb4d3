package template;

import android.app.Activity;
import android.net.Uri;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.OutputStream;

import app.util.ErrorLogger;
import files.ExportFolder;

/**
 * The S-1 form (a PDF form) filled into a copy: load opens the form and its copy in the folder,
 * setText and setNumber fill its fields (the placeholders), close writes the copy.
 */
public final class S1Form {
	public final Activity activity;
	/**
	 * The copy being written (uri set).
	 */
	public ExportFolder output;
	public PdfReader reader;
	public PdfStamper stamper;
	public AcroFields form;
	public OutputStream stream;

	public S1Form(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the form file and its copy, name.pdf in the folder; false, told to the user, when the
	 * form can't be read or the copy can't be made.
	 */
	public boolean load(ExportFolder file, ExportFolder folder, String name) {
		try (java.io.InputStream in = file.openInputStream(activity)) {
			reader = new PdfReader(in);
			output = folder.getFile(activity, name + ".pdf", true);
			stream = output.openOutputStream(activity);
			if (output.uri == null) {
				output.uri = Uri.fromFile(output.toFile());
			}
			stamper = new PdfStamper(reader, stream);
			form = stamper.getAcroFields();
			return true;
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
			close();
			return false;
		}
	}

	/**
	 * Whether the form has the field (a placeholder that marks its kind).
	 */
	public boolean contains(String placeholder) {
		return form.getAllFields().containsKey(placeholder);
	}

	/**
	 * Drops the copy: the form is not one of the S-1's (kind) that can be filled.
	 */
	public void reset(String kind) {
		ErrorLogger.log(new IllegalArgumentException("not a known " + kind + " form"));
		stamper = null;
		ErrorLogger.closeQuietly(stream);
		stream = null;
		java.io.File file = output.toFile();
		if (file != null) {
			file.delete();
		} else {
			try {
				android.provider.DocumentsContract.deleteDocument(activity.getContentResolver(), output.uri);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Fills the field in the text size; a field that the form lacks is left out.
	 */
	public void setText(String placeholder, String text, float size) {
		if (placeholder.isEmpty() || !contains(placeholder)) {
			return;
		}
		try {
			if (size > 0) {
				form.setFieldProperty(placeholder, "textsize", size, null);
			}
			form.setField(placeholder, text);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void setNumber(String placeholder, int number, float size) {
		setText(placeholder, String.valueOf(number), size);
	}

	/**
	 * Writes the copy, when it is still to be written, and closes the form.
	 */
	public void close() {
		try {
			if (stamper != null) {
				stamper.close();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			stamper = null;
			ErrorLogger.closeQuietly(stream);
			stream = null;
			if (reader != null) {
				reader.close();
				reader = null;
			}
		}
	}
}
