package com.service.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.widget.Button;

import com.service.common.R;

import java.io.InputStream;

import app.util.ErrorLogger;

/**
 * The button that links a publisher to a contact: it shows the contact's name and photo, and
 * keeps the contact's lookup URI (contactUri) and photo URI (photoUri); with the contact photo
 * helpers.
 */
public class ButtonContact extends Button {
	/**
	 * The request of the contact picker; the activity hands its answer to onContactPicked.
	 */
	public static final int REQUEST_CONTACT = 2;

	public String contactUri;
	public String photoUri;

	public ButtonContact(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContact(null, null);
	}

	/**
	 * Opens the contact picker.
	 */
	public static void selectContact(ButtonContact button) {
		((Activity) button.getContext()).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
				REQUEST_CONTACT);
	}

	/**
	 * Links the contact that the picker gave, by its lookup URI, with its photo.
	 */
	public void onContactPicked(Uri picked) {
		Uri lookupUri = null;
		try {
			lookupUri = ContactsContract.Contacts.getLookupUri(getContext().getContentResolver(), picked);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		if (lookupUri == null) {
			lookupUri = picked;
		}
		Uri photo = getContactPhoto(getContext(), lookupUri);
		setContact(lookupUri.toString(), photo != null ? photo.toString() : null);
	}

	/**
	 * Links the contact (its lookup URI) and its photo URI, or clears the link with nulls, and
	 * shows the contact's name and photo.
	 */
	public void setContact(String contactUri, String photoUri) {
		this.contactUri = contactUri;
		this.photoUri = photoUri;
		String name = contactUri != null ? getDisplayName(getContext(), Uri.parse(contactUri)) : null;
		Bitmap photo = photoUri != null && getContext() instanceof Activity ? loadPhoto((Activity) getContext(), Uri.parse(photoUri)) : null;
		setText(contactUri == null ? getContext().getString(R.string.com_contactConnect)
				: name != null ? name : getContext().getString(R.string.com_contact));
		BitmapDrawable icon = null;
		if (photo != null) {
			int size = Math.round(40 * getResources().getDisplayMetrics().density);
			icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(photo, size, size, true));
		}
		setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
	}

	/**
	 * Shows the linked contact in the contacts app.
	 */
	public void openContact() {
		if (contactUri != null) {
			ErrorLogger.startIntent((Activity) getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(contactUri)));
		}
	}

	/**
	 * The photo (thumbnail) URI of a contact, or null when it has none or can't be read.
	 */
	public static Uri getContactPhoto(Context context, Uri contactUri) {
		String photo = queryContact(context, contactUri, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
		return photo != null ? Uri.parse(photo) : null;
	}

	public static String getDisplayName(Context context, Uri contactUri) {
		return queryContact(context, contactUri, ContactsContract.Contacts.DISPLAY_NAME);
	}

	/**
	 * A column of the contact's row; null when it is empty or the contact can't be read.
	 */
	public static String queryContact(Context context, Uri contactUri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contactUri, new String[] {column}, null, null, null);
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * The photo behind a contact thumbnail URI, or null when it can't be read.
	 */
	public static Bitmap loadPhoto(Activity activity, Uri thumbnailUri) {
		InputStream stream = null;
		try {
			stream = activity.getContentResolver().openInputStream(thumbnailUri);
			return stream != null ? BitmapFactory.decodeStream(stream) : null;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			ErrorLogger.closeQuietly(stream);
		}
	}
}
