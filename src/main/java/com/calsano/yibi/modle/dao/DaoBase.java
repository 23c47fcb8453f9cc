/*
 * Provides insert, query, update and delete on a content provider for DAO subclasses, each using
 * the subclass's static CONTENT_URI found by reflection. Writes turn a bean into ContentValues by
 * calling its public getters. Only getters whose name, minus get, matches a constant in the
 * DBSchema nested class named after the DAO without its Dao suffix are kept. A failed conversion
 * makes insert and update send nothing and return -1.
 */
package com.calsano.yibi.modle.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calsano.yibi.modle.bean.BeanBase;
import com.calsano.yibi.utils.DBSchema;
import com.calsano.yibi.utils.LocalProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class DaoBase {

	/**
	 * Subclasses such as UserDao declare a static CONTENT_URI with the same name, which hides this
	 * one when getUri looks the field up by name.
	 */
	public final Uri CONTENT_URI = Uri.parse(LocalProvider.URI_BASE);

	public long insert(Context ctx, BeanBase bean) {
		long ret = -1;
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = parseBean(getClass(), bean);
		if (values != null) {
			// getUri() returns the subclass's URI, so the row goes to that DAO's table.
			Uri rowuri = resolver.insert(getUri(), values);
			if (rowuri != null) {
				List<String> ps = rowuri.getPathSegments();
				if (ps != null && ps.size() > 1) {
					// For example, path segments User and 12 give 12; a non-numeric second segment
					// makes parseLong throw NumberFormatException.
					ret = Long.parseLong(ps.get(1));
				}
			}
		}
		return ret;
	}

	public Cursor query(Context ctx, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		ContentResolver resolver = ctx.getContentResolver();
		return resolver.query(getUri(), projection, selection,
				selectionArgs, sortOrder);
	}

	public long update(Context ctx, BeanBase bean, String selection,
			String[] selectionArgs) {
		long ret = -1;
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = parseBean(getClass(), bean);
		if (values != null) {
			// Returns the resolver's count of updated rows; -1 means the bean could not be
			// converted, not that no rows matched.
			ret = (long) resolver.update(getUri(), values, selection,
					selectionArgs);
		}
		return ret;
	}

	public long delete(Context ctx, String selection, String[] selectionArgs) {
		ContentResolver resolver = ctx.getContentResolver();
		// Returns the number of rows the provider reports deleted.
		return resolver.delete(getUri(), selection, selectionArgs);
	}

	protected static ContentValues parseBean(Class<?> daoClass, BeanBase bean) {
		// Convenience form without a batch builder.
		return parseBean(daoClass, bean, null);
	}

	// Copies every getter value that has a matching DBSchema column into ContentValues
	protected static ContentValues parseBean(Class<?> daoClass, BeanBase bean,
			ContentProviderOperation.Builder builder) {
		boolean ok = true;
		ContentValues values = new ContentValues();
		Method[] ms = bean.getClass()
				.getMethods();
		for (Method m : ms) {
			String methodName = m.getName();
			if (methodName.startsWith("get")
					&& !"getClass".equals(methodName)) {
				try {
					// Getters with no matching column give null and are skipped.
					String dbField = getDBField(daoClass, m);
					if (dbField != null) {
						Object item = m.invoke(bean);
						// Null getter results are left out rather than stored as NULL values.
						if (item != null) {
							// Picks the put overload by the getter's declared return type, e.g.
							// put(String, Long) for getID. A type with no such overload throws
							// NoSuchMethodException and makes the whole result null.
							ContentValues.class.getMethod("put",new Class[] { String.class,
									m.getReturnType() }).invoke(values,
									new Object[] { dbField, m.invoke(bean) });
							if (builder != null) {
								// The getter is invoked again here, so it runs up to three times
								// per column; the builder receives the same column name and value.
								builder.withValue(dbField, m.invoke(bean));
							}
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// Any reflective failure stops the loop, and the values already gathered are
					// discarded below.
					ok = false;
					break;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					ok = false;
					break;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					ok = false;
					break;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					ok = false;
					break;
				}
			}
		}
		if (!ok) {
			values = null;
		}
		return values;
	}

	// Looks up DBSchema$<Name>$Columns.<Field> for a getter of the given Dao class
	private static String getDBField(Class<?> daoClass, Method method) {
		String field = null;
		String daoName = daoClass.getSimpleName();
		// Drops the three-character Dao suffix: UserDao gives User, so the columns class is
		// DBSchema$User$Columns, and getID looks for its static field ID.
		String beanName = daoName.substring(0, daoName.length() - 3);
		String columnsClassName = DBSchema.class.getName() + "$" + beanName
				+ "$Columns";
		try {
			Class<?> tableColumns = Class.forName(columnsClassName);
			String fieldName =method.getName().substring(3);
			try {
				field = (String) tableColumns.getField(fieldName).get(null);
			} catch (NoSuchFieldException e) {
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return field;
	}

	private Uri getUri(){
		Uri uri = null;
		try {
			// getField searches the class itself before its superclass, so the subclass's static
			// CONTENT_URI is found, and get(null) reads it.
			Field field = getClass().getField("CONTENT_URI");
			uri = (Uri) field.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return uri;
	}
}
