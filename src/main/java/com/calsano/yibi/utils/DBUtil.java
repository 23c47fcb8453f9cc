/*
 * Base types for the DBSchema table declarations, plus reflection code that turns them into SQL.
 * ColumnDefine carries a column's type and constraint text, and ColumnsBase contributes the shared
 * ID column. TableDefine's static methods read a table class's TABLE_NAME and its Columns/def_
 * pairs to produce CREATE and DROP statements.
 */
package com.calsano.yibi.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 数据库操作工具类
 * 
 * 
 */
public class DBUtil {

	/**
	 * 字段属性的辅助类
	 * 
	 */
	public static class ColumnDefine {
		public final String TYPE;
		public final String RESTRICT;

		protected ColumnDefine(String type) {
			this.TYPE = type;
			this.RESTRICT = "";
		}

		protected ColumnDefine(String type, String restrict) {
			this.TYPE = type;
			this.RESTRICT = restrict;
		}
	}

	/**
	 * 字段定义基类。所有的字段定义类均要从此基类继承。
	 * 
	 * 
	 */
	public static class ColumnsBase {

		/**
		 * The reflection walk reaches ColumnsBase after the table's own Columns class, so every
		 * table gets "ID Integer Primary Key Autoincrement" after its own columns.
		 */
		private static final ColumnDefine def_ID = new ColumnDefine("Integer", "Primary Key Autoincrement");

		/** 字段名 ID */
		public static final String ID = "ID";

	}

	/**
	 * 表定义基类。所有的表名定义均要从此基类继承。
	 * 
	 * 
	 */
	abstract static class TableDefine {

		/**
		 * 获取建表的sql语句
		 * 
		 * @param cls
		 *            包含表名和字段名定义的类<br />
		 *            表名定义中均要包含一个 TABLE_NAME 公共静态常量。表示表名<br />
		 *            字段名定义中均要包含一个 def_字段名 的私有静态常量。记录字段名的类型定义
		 * @return sql语句
		 */
		public static String getCreateTableSQL(Class<?> cls)
				throws ClassNotFoundException {
			StringBuffer ret = new StringBuffer();

			// A class that does not extend TableDefine gets an empty string back.
			if (TableDefine.class.isAssignableFrom(cls)) {
				boolean flg = false;
				Class<?> column = Class.forName(cls.getName() + "$Columns");
				// 迭代，取出所有的字段名
				for (Class<?> clss = column; clss != Object.class; clss = clss.getSuperclass()) {
					for (Field f : clss.getFields()) {
						try {
							// 超类的字段排重
							if (f.getDeclaringClass() == clss) {
								// A missing def_ field throws here; the catch prints the error and
								// skips the column. flg is set only after this lookup succeeds, so
								// a skipped column leaves no stray comma.
								Field def_f = clss.getDeclaredField("def_"
										+ f.getName());
								def_f.setAccessible(true);
								ColumnDefine cd = (ColumnDefine) def_f
										.get(clss);
								if (flg) {
									ret.append(", ");
								} else {
									flg = true;
								}
								ret.append(f.get(clss)).append(" ")
										.append(cd.TYPE)
										.append(TextUtils.isEmpty(cd.RESTRICT) ? ""
												: " " + cd.RESTRICT);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// With no columns found, the result stays empty instead of holding a bare CREATE
				// TABLE.
				if (ret.length() > 0) {
					try {
						ret.insert(0, "CREATE TABLE "
								+ (String) cls.getField("TABLE_NAME").get(null)
								+ " (");
					} catch (Exception e) {
						e.printStackTrace();
					}
					ret.append(");");
				}
			}

			return ret.toString();
		}

		/**
		 * @param cls
		 *            包含表名定义的类<br />
		 *            表名定义中均要包含一个 TABLE_NAME 公共静态常量。表示表名
		 * @return sql语句
		 */
		public static String getDropTableSQL(Class<?> cls) {
			// Stays null if cls has no readable public static TABLE_NAME.
			String ret = null;

			try {
				ret = "DROP TABLE IF EXISTS "
						+ (String) cls.getField("TABLE_NAME").get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

	}

}
