/*
 * Declares the app's local SQLite tables as nested classes that other code reads by reflection
 * rather than by direct reference. Each table class extends DBUtil.TableDefine, exposes a public
 * TABLE_NAME, and holds a nested Columns class. In Columns, public String constants name the
 * columns and private def_<name> ColumnDefine constants give each column's SQL type and
 * constraint. DBUtil.TableDefine.getCreateTableSQL turns these pairs into CREATE TABLE text.
 * LocalProvider scans the public nested classes here to register content URIs for each table.
 * Every Columns class also inherits the ID primary key column from DBUtil.ColumnsBase.
 */
package com.calsano.yibi.utils;

/**
 * 数据表定义
 * 
 * 
 */

public final class DBSchema {

	/** 最近搜索的数据表定义 */
	public final static class SearchData extends DBUtil.TableDefine {

		/**
		 * LocalProvider registers this value as the URI path, but later loads the table class by
		 * appending that path segment to DBSchema's class name, so the table name must stay equal
		 * to the nested class name, SearchData here.
		 */
		public final static String TABLE_NAME = "SearchData";

		/**
		 * The class must be named exactly Columns, because getCreateTableSQL loads it as <table
		 * class>$Columns.
		 */
		public final static class Columns extends DBUtil.ColumnsBase {

		    /**
		     * Each public column constant needs a private def_ field with the same suffix; this
		     * one makes the SearchID column text "SearchID Text NOT NULL UNIQUE".
		     */
		    private static final DBUtil.ColumnDefine def_SearchID = new DBUtil.ColumnDefine("Text", "NOT NULL UNIQUE");

			/** 搜索id */
		    public static final String SearchID = "SearchID";

		}

	}
	
	/** 聊天联系人 (hx.UserDao) */
	public final static class Contact extends DBUtil.TableDefine {

		/**
		 * Same naming rule as SearchData: the string equals the class name Contact.
		 */
		public final static String TABLE_NAME = "Contact";

		public final static class Columns extends DBUtil.ColumnsBase {

			/**
			 * Username is the only Contact column with a constraint, so two rows cannot share one
			 * username and inserting a duplicate fails.
			 */
			private static final DBUtil.ColumnDefine def_Username = new DBUtil.ColumnDefine("Text", "NOT NULL UNIQUE");
			/**
			 * An empty restriction adds nothing after the type, giving the column text "Nick
			 * Text".
			 */
			private static final DBUtil.ColumnDefine def_Nick = new DBUtil.ColumnDefine("Text", "");
			private static final DBUtil.ColumnDefine def_Header = new DBUtil.ColumnDefine("Text", "");

			public static final String Username = "Username";
			public static final String Nick = "Nick";
			public static final String Header = "Header";
		}
	}

	/** 用户数据定义 */
	public final static class User extends DBUtil.TableDefine {

		/**
		 * Table and class are both named User; renaming only one of them breaks the provider's
		 * lookup of this table.
		 */
		public final static String TABLE_NAME = "User";

		/**
		 * Every User column is Text with no constraint, so each field is optional apart from the
		 * inherited ID key.
		 */
		public final static class Columns extends DBUtil.ColumnsBase {
		    
	        /**
	         * Removing a def_ line while keeping its public constant makes getCreateTableSQL print
	         * a reflection error and leave that column out of the table.
	         */
	        private static final DBUtil.ColumnDefine def_Paymentcode = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Uid = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_City = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_UserName = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_User_token = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Verify_truejob = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Logointroduce = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Gender = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Groupid = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Site = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Icon = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Occupation = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Status = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Nickname = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Comlogo = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Zipcode = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Idcardtype = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Idcard = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Expire_time = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Bio = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Icon_middle = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Address = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Email = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Company = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Icon_large = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Verify_truename = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Realname = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Telephone = new DBUtil.ColumnDefine("Text", "");
	        private static final DBUtil.ColumnDefine def_Mobile = new DBUtil.ColumnDefine("Text", "");
			
			/** 支付流水号 */
	        public static final String Paymentcode = "Paymentcode";
	        /** 用户组 */
	        public static final String Groupid = "Groupid";
	        /** 网址 */
	        public static final String Site = "Site";
	        /** 头像url */
	        public static final String Icon = "Icon";
	        /** 职业 */
	        public static final String Occupation = "Occupation";
	        /** 状态 */
	        public static final String Status = "Status";
	        /** 昵称 */
	        public static final String Nickname = "Nickname";
	        /**
	         * Constants without a doc comment follow the same rule, and each constant in this
	         * class has a matching def_ field above.
	         */
	        public static final String Comlogo = "Comlogo";
	        public static final String Zipcode = "Zipcode";
	        public static final String Idcardtype = "Idcardtype";
	        public static final String Idcard = "Idcard";
	        public static final String Expire_time = "Expire_time";
	        public static final String Bio = "Bio";
	        public static final String Icon_middle = "Icon_middle";
	        public static final String Address = "Address";
	        public static final String Email = "Email";
	        public static final String Company = "Company";
	        public static final String Icon_large = "Icon_large";
	        public static final String Verify_truename = "Verify_truename";
	        public static final String Realname = "Realname";
	        /** 联系电话 */
	        public static final String Telephone = "Telephone";
	        public static final String Mobile = "Mobile";
	        /** 简介 */
	        public static final String Logointroduce = "Logointroduce";
	        /** 性别 */
	        public static final String Gender = "Gender";
	        /** Uid */
	        public static final String Uid = "Uid";
	        /** City */
	        public static final String City = "City";
	        /** UserName */
	        public static final String UserName = "UserName";
	        /** 	User_token */
	        public static final String User_token = "User_token";
	        /**	专家验证 */
	        public static final String Verify_truejob = "Verify_truejob";

		}
		
	}


}
