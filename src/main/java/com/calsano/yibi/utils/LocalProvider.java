/*
 * Exposes the DBSchema tables through a ContentProvider whose URIs are built at class load from
 * DBSchema's nested table classes. A URI ending in /<table> addresses the whole table, and one
 * ending in /<table>/<n> addresses a single row by its ID. Each operation maps the first path
 * segment back to a DBSchema nested class by name, reads its TABLE_NAME by reflection and runs the
 * SQL on the DBHelper database created in onCreate. Row URIs put an ID condition in front of the
 * caller's selection, successful writes notify observers of the URI, and applyBatch runs
 * operations in one transaction.
 */
package com.calsano.yibi.utils;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库的ContentProvider
 * 
 * @name LocalProvider
 */
public class LocalProvider extends ContentProvider {

	/**
	 * The authority is the provider's fully qualified class name,
	 * com.calsano.yibi.utils.LocalProvider, so the manifest declaration has to use the same
	 * string.
	 */
	public final static String AUTHORITY = LocalProvider.class.getName();

	public final static String URI_BASE = "content://" + AUTHORITY;

	/**
	 * Match codes: 1 for a table URI, 2 for a row URI.
	 */
	private static final int IS_TABLE = 1;
	private static final int IS_ROW = IS_TABLE << 1;

	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private DBHelper mDbHelper;

	static {
		// 为 DBSchema 中的每个表注册表和行的 Uri
		Class<DBUtil.TableDefine> cls = DBUtil.TableDefine.class;
		// getClasses returns the public nested classes, so each public table class extending
		// TableDefine is registered; one without a readable TABLE_NAME is skipped after its error
		// is printed.
		for (Class<?> cl : DBSchema.class.getClasses()) {
			if (cls.isAssignableFrom(cl)) {
				try {
					String t_name = (String) cl.getField("TABLE_NAME").get(null);
					sMatcher.addURI(AUTHORITY, t_name, IS_TABLE);
					// # matches only digits, so a path such as User/5 carries a numeric ID and
					// User/abc matches nothing.
					sMatcher.addURI(AUTHORITY, t_name + "/#", IS_ROW);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onCreate() {

		mDbHelper = new DBHelper(getContext());
		
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rid;
		Uri retUri = null;
		// Get the database
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		// Check incoming URI and perform insert
		switch (sMatcher.match(uri)) {
		// Only table URIs accept inserts; a row URI falls to default and throws.
		case IS_TABLE:

			try {
				// uri 的第一个路径是表名
				rid = db.insert((String) Class.forName(DBSchema.class.getName() + "$" + uri.getPathSegments().get(0)).getField("TABLE_NAME").get(null), null, values);
				// SQLiteDatabase.insert returns -1 when the row is not stored, for example on a
				// duplicate Contact Username; null is then returned and no change is announced.
				if (rid > -1) {
					retUri = ContentUris.withAppendedId(uri, rid);
				}
			} catch ( Exception e) {
				throw new IllegalArgumentException("Unknown URI:" + uri);
			}
						
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		
		// 通知数据变更
		if (retUri != null) {
			getContext().getContentResolver().notifyChange(retUri, null);
		}
		return retUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cur;
		
		// Get the database 
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		// Check incoming URI and perform query
		try {
			Class<?> cls;
			List<String> pSegments = uri.getPathSegments();
			// The class is looked up before matching, so a first segment with no same-named
			// DBSchema nested class is reported as an unknown URI.
			cls = Class.forName(DBSchema.class.getName() + "$" + pSegments.get(0));
			switch (sMatcher.match(uri)) {
			case IS_TABLE:

				// 不用处理，是否有where条件的判断放在下面进行
				break;
			case IS_ROW:
				String rowID = pSegments.get(1);
				// For .../Contact/5 with selection "Nick = ?" this becomes "ID = 5 AND (Nick =
				// ?)"; the parentheses keep an OR in the caller's clause from escaping the ID
				// condition.
				selection = "ID = " + rowID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI:" + uri);
			}
			// A null selection becomes "1", a WHERE clause true for every row, so a table URI
			// without conditions returns the whole table.
			cur = db.query((String) cls.getField("TABLE_NAME").get(null), projection, (selection == null ? "1" : selection), selectionArgs, null, null, sortOrder);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Unknown URI:" + uri);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Unknown URI:" + uri);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("Unknown URI:" + uri);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		
		// Tell the cursor what uri to watch, so it knows when its source data changes
		cur.setNotificationUri(getContext().getContentResolver(), uri);
		return cur;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updateCount = 0;
		
		// Get the database
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		List<String> pSegments = uri.getPathSegments();
		Class<?> cls = null;
		try {
			cls = Class.forName(DBSchema.class.getName() + "$" + pSegments.get(0));
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// Check incoming URI and perform update
		switch (sMatcher.match(uri)) {
		case IS_TABLE:

			// 不用处理，是否有where条件的判断放在后面进行
			break;
		case IS_ROW:
			String rowID = pSegments.get(1);
			selection = "ID = " + rowID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		

		try {
			// Same "1" default as query: a table URI with no selection updates every row.
			updateCount = db.update((String) cls.getField("TABLE_NAME").get(null), values, (selection == null ? "1" : selection), selectionArgs);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		
		// 通知数据变更
		if (updateCount > 0) {
			// Observers are notified only when at least one row changed.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return updateCount;	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleteCount = 0;

		// Get the database
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Check incoming URI and perform delete
		try {
			Class<?> cls;
			List<String> pSegments = uri.getPathSegments();
			cls = Class.forName(DBSchema.class.getName() + "$" + pSegments.get(0));
			switch (sMatcher.match(uri)) {
			case IS_TABLE:
				
				// 不用处理，是否有where条件的判断放在后面进行
				break;
			case IS_ROW:
				String rowID = pSegments.get(1);
				selection = "ID = " + rowID + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI:" + uri);
			}
			// A table URI with no selection deletes every row in the table.
			deleteCount = db.delete((String) cls.getField("TABLE_NAME").get(null), (selection == null ? "1" : selection), selectionArgs);
			
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Unknown URI:" + uri);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// 通知数据变更
		if (deleteCount > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return deleteCount;
	}

	@Override
	public String getType(Uri uri) {
		String ret;
		switch (sMatcher.match(uri)) {
		case IS_TABLE:

			// For the User table this gives
			// vnd.android.cursor.dir/vnd.com.calsano.yibi.utils.LocalProvider.User; row URIs use
			// the item form.
			ret = "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + uri.getPathSegments().get(0);
			break;
		case IS_ROW:
			ret = "vnd.android.cursor.item/vnd." + AUTHORITY + "." + uri.getPathSegments().get(0);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI:" + uri);
		}
		return ret;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		ContentProviderResult[] ret = null;

		// An empty list returns null rather than an empty array.
		if (operations.size() > 0) {
			ret = new ContentProviderResult[operations.size()];
			
			// Get the database
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			// All operations share one transaction. If any throws, none are committed and the
			// failure is passed on to the caller.
			db.beginTransaction();
			try {
				for (int i = 0; i < operations.size(); i++) {
					// The results array is passed along so a later operation can back-reference an
					// earlier result, such as the ID of a row inserted earlier in the batch.
					ret[i] = operations.get(i).apply(this, ret, i);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				throw new OperationApplicationException(e);
			} finally {
				db.endTransaction();
			}
		}

		return ret;
	}

}
