/*
 * Writes contacts through the content resolver at a URI built from LocalProvider's base and the
 * contact table name.
 */
package com.calsano.yibi.hx;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.calsano.yibi.utils.DBSchema;
import com.calsano.yibi.utils.LocalProvider;

import java.util.List;

/** Keeps the chat contact list in the app's database (table DBSchema.Contact, via LocalProvider). */
public class UserDao {

	public static final Uri CONTENT_URI = Uri.parse(LocalProvider.URI_BASE + "/" + DBSchema.Contact.TABLE_NAME);

	private final Context mContext;

	public UserDao(Context context) {
		this.mContext = context;
	}

	/** Replaces the stored list with the given one. */
	public void saveContactList(List<HXUser> contactList) {
		ContentResolver resolver = mContext.getContentResolver();
		// Every row is deleted first, so an empty list leaves the table empty; then there is one
		// insert call per contact.
		resolver.delete(CONTENT_URI, null, null);
		for (HXUser user : contactList) {
			ContentValues values = new ContentValues();
			values.put(DBSchema.Contact.Columns.Username, user.getUsername());
			values.put(DBSchema.Contact.Columns.Nick, user.getNick());
			values.put(DBSchema.Contact.Columns.Header, user.getHeader());
			resolver.insert(CONTENT_URI, values);
		}
	}
}
