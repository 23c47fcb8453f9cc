/*
 * Defines the SQLite database "jpmdb" at version 1 and builds its tables from those public member
 * classes of DBSchema that extend DBUtil.TableDefine.
 */
package com.calsano.yibi.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @info: 数据库操作帮助类，
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	// 数据库名称
	private static final String DBNAME = "jpmdb";

	public DBHelper(Context ctx) {
		super(ctx, DBNAME, null, 1);
	}

	/**
	 * Table SQL comes from DBUtil.TableDefine. A failure for one table is printed and the loop
	 * moves on, so the database can open with some tables missing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 要新建的数据库名称都配置在DBSchema类的Class中
		// 创建的根据是继承TableDefine类来查询的
		for (Class<?> sclas : DBSchema.class.getClasses())
			if (DBUtil.TableDefine.class.isAssignableFrom(sclas)) {
				try {
					db.execSQL(DBUtil.TableDefine.getCreateTableSQL(sclas));
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

	}

	/**
	 * Runs when the version given to the constructor is raised. It drops every such table and then
	 * recreates them, so all stored rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> sclas : DBSchema.class.getClasses())
			if (DBUtil.TableDefine.class.isAssignableFrom(sclas)) {
				try {
					db.execSQL(DBUtil.TableDefine.getDropTableSQL(sclas));
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			}
		onCreate(db);

	}

}
