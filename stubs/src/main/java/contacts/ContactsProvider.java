// Stand-in for the device's contacts provider (com.android.contacts), which the host here lacks.
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's contacts provider (authority com.android.contacts), which the host
 * here lacks; declared in the manifest, so the app's ContentResolver reaches it. It keeps the
 * contacts that add() gives it, in memory, and serves the queries the app makes: a contact by
 * its URI (contacts/ID, contacts/lookup/KEY[/ID]) or the list of them, a phone lookup
 * (phone_lookup/NUMBER), an e-mail lookup (data/emails/filter/ADDRESS), and the photo of a contact
 * (contacts/ID/photo) as a file.
 */
public class ContactsProvider extends ContentProvider {
	public static final List<Object[]> CONTACTS = new ArrayList<>();

	/**
	 * Adds a contact; the photo, if any, is the bytes of an image. Returns its lookup URI.
	 */
	public static synchronized Uri add(String name, String phone, String email, byte[] photo) {
		long id = CONTACTS.size() + 1;
		String key = "key" + id;
		CONTACTS.add(new Object[] {id, key, name, phone, email, photo});
		return ContactsContract.Contacts.getLookupUri(id, key);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (projection == null) {
			projection = new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME};
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] contact : CONTACTS) {
			if (matches(path, contact)) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					row[i] = column(projection[i], contact);
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	public static boolean matches(List<String> path, Object[] contact) {
		String last = path.get(path.size() - 1);
		switch (path.get(0)) {
			case "phone_lookup":
				return last.equals(contact[3]);
			case "data":
				return last.equalsIgnoreCase((String) contact[4]);
			default:
				if (path.size() >= 3 && path.get(1).equals("lookup")) {
					return path.get(2).equals(contact[1]);
				}
				return path.size() < 2 || path.get(1).equals(String.valueOf(contact[0]));
		}
	}

	public static Object column(String name, Object[] contact) {
		switch (name) {
			case ContactsContract.Contacts._ID:
			case ContactsContract.Data.CONTACT_ID:
				return contact[0];
			case ContactsContract.Contacts.LOOKUP_KEY:
				return contact[1];
			case ContactsContract.Contacts.DISPLAY_NAME:
				return contact[2];
			case ContactsContract.Contacts.PHOTO_THUMBNAIL_URI:
			case ContactsContract.Contacts.PHOTO_URI:
				return contact[5] == null ? null : ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(String.valueOf(contact[0]))
						.appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).build().toString();
			default:
				return null;
		}
	}

	/**
	 * The photo of contacts/ID/photo, written to a file of the cache to be read.
	 */
	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		List<String> path = uri.getPathSegments();
		for (Object[] contact : CONTACTS) {
			if (path.size() == 3 && path.get(1).equals(String.valueOf(contact[0])) && contact[5] != null) {
				File file = new File(getContext().getCacheDir(), "contact_photo_" + contact[0]);
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write((byte[]) contact[5]);
				} catch (IOException e) {
					throw new FileNotFoundException(e.toString());
				}
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}
		throw new FileNotFoundException(uri.toString());
	}

	@Override
	public String getType(Uri uri) {
		return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("contacts are added with add()");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
