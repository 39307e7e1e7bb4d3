package app.preferences;

import android.app.Activity;

import com.lowagie.text.pdf.AcroFields;

import java.util.HashSet;

/**
 * A PDF form and the names it offers: its field names, plus the form kinds added once it is
 * recognised.
 */
public final class ChoiceStore {
	public final Activity activity;
	public AcroFields form;
	public final HashSet<String> names = new HashSet<>();

	public ChoiceStore(Activity activity) {
		this.activity = activity;
	}

	public boolean contains(String name) {
		return names.contains(name);
	}

	/**
	 * The file the form was read from, attached to the feedback e-mail of a form not recognized.
	 */
	public files.ExportFolder attachment;

	public void add(String name) {
		names.add(name);
	}

	/**
	 * The PDF that form was read from; closed by close().
	 */
	public com.lowagie.text.pdf.PdfReader reader;
	/**
	 * Set by validate when the form came by a document URI, whose read grant is to be kept.
	 */
	public boolean fromDocument;

	/**
	 * Reads the PDF and its form; false, told to the user, when it can't be read as a PDF.
	 */
	public boolean validate(files.ExportFolder file) {
		fromDocument = file.uri != null && !"file".equals(file.uri.getScheme());
		if (load(file)) {
			return true;
		}
		app.util.ErrorLogger.showMessage(activity, com.service.secretary.R.string.pdf_notRecognized_title);
		return false;
	}

	/**
	 * Whether the PDF holds a form to fill: fields in its form folder (AcroForm).
	 */
	public boolean hasFormFields() {
		return form != null && !form.getAllFields().isEmpty();
	}

	/**
	 * For a PDF without a form to fill: tells the user that it is not taken.
	 */
	public void showNoFieldsMessage(files.ExportFolder file) {
		app.util.ErrorLogger.showMessage(activity, com.service.secretary.R.string.pdf_hasNoField);
	}

	/**
	 * Keeps the read grant of the form's document URI across restarts.
	 */
	public void persist(files.ExportFolder file) {
		app.util.ErrorLogger.takePersistableUri(activity, file.uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION, false);
	}

	public void close() {
		if (reader != null) {
			reader.close();
			reader = null;
		}
	}

	/**
	 * Reads the PDF and the names of its form's fields; false when it can't be read as a PDF.
	 */
	public boolean load(files.ExportFolder file) {
		attachment = file;
		try (java.io.InputStream in = file.openInputStream(activity)) {
			reader = new com.lowagie.text.pdf.PdfReader(in);
			form = reader.getAcroFields();
			names.addAll(form.getAllFields().keySet());
			return true;
		} catch (Exception e) {
			app.util.ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Whether the PDF holds a form to fill or read.
	 */
	public boolean isValid() {
		return hasFormFields();
	}

	/**
	 * Whether the field is a ticked box (its value set, and not the Off state).
	 */
	public boolean isChecked(String name) {
		String value = form.getField(name);
		return value != null && value.length() > 0 && !value.equals("Off");
	}
}
