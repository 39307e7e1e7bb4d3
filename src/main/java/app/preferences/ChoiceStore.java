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

	public void add(String name) {
		names.add(name);
	}
}
