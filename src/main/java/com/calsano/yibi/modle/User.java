/*
 * Reads, replaces and deletes the locally stored user record through UserDao, and copies the
 * current user's id, token and icon URLs into the UserDataUtil singleton. The two read methods
 * query the table and, when it has several rows, keep the values of the last row visited. syncUser
 * updates the record when a stored token exists and inserts one otherwise. The read and sync
 * methods write to UserDataUtil, so it holds what the last of them produced; deleteUserData and
 * updateUserData change only the database.
 */
package com.calsano.yibi.modle;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.modle.dao.UserDao;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息管理类,该类为单例
 */
public class User {

    private static User mUser = null;

    private User() {

    }


    /**
     * 单例,双重检查加锁创建实例
     */
    public static User getInstance() {

        if (mUser == null) {
            synchronized (User.class) {
                if (mUser == null) {
                    mUser = new User();
                }
            }
        }

        return mUser;
    }

    
    /**
     * Returns five entries in fixed order: 0 token, 1 uid, 2 icon, 3 icon_middle, 4 icon_large.
     * With a null cursor or no rows, every entry is null, and those nulls are still passed to the
     * UserDataUtil setters.
     */
    public List<String> getUserTokenAndIcon(Context mContext){
    	List<String> list=new ArrayList<String>();
    	
    	String userToken = null;
    	String userID = null;
    	String userIcon = null;
    	String userIcon_middle = null;
    	String userIcon_large = null;
		
		//获取应用数据
		UserDao mUserDao = UserDao.getInstance();
    	String[] colums = { 
			"User_token",
			"Uid",
			"Icon",
			"Icon_middle",
			"Icon_large",
		};
    	
    	// No selection is given, and the loop overwrites the locals on each row, so with several
    	// rows the last one visited wins.
    	Cursor cursor = mUserDao.query(mContext,
				colums, null, null, null);
		if( cursor  !=null){
			if (cursor.moveToFirst()) {
				do {
					userToken = cursor.getString(0);
					userID = cursor.getString(1);
					userIcon = cursor.getString(2);
					userIcon_middle = cursor.getString(3);
					userIcon_large = cursor.getString(4);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		list.add(userToken);
		list.add(userID);
		list.add(userIcon);
		list.add(userIcon_middle);
		list.add(userIcon_large);
		
		final UserDataUtil mUserDataUtil = UserDataUtil.getInstance();
		mUserDataUtil.setUserToken(userToken);
		mUserDataUtil.setUserID(userID);
		mUserDataUtil.setUserIcon(userIcon);
		mUserDataUtil.setUserIcon_middle(userIcon_middle);
		mUserDataUtil.setUserIcon_large(userIcon_large);
		
		return list;
	}
    
    /**
     * 获取本地数据库缓存用户数据
     * @param mContext
     * @return UserBean
     */
    public UserBean getUserData(Context mContext){
    	
    	UserBean mUserBean=new UserBean();
		//获取应用数据
		UserDao mUserDao = UserDao.getInstance();
    	// The getString indexes below depend on this order: index 23 is Uid, 24 User_token and 28
    	// Zipcode, so inserting a column shifts every later index. Icon_large comes before
    	// Icon_middle here, which is the reverse of getUserTokenAndIcon.
    	String[] colums = { 
    			"Address","Bio","City",
    			"Comlogo","Company","Email",
    			"Expire_time","Gender","Groupid",
    			"Icon","Icon_large","Icon_middle",
    			"Idcard","Idcardtype","Logointroduce",
    			"Mobile","Nickname","Occupation",
    			"Paymentcode","Realname","Site",
    			"Status","Telephone","Uid",
    			"User_token","UserName","Verify_truejob",
    			"Verify_truename","Zipcode"
		};
    	
    	Cursor cursor = mUserDao.query(mContext,
				colums, null, null, null);
		if( cursor  !=null){
			if (cursor.moveToFirst()) {
				do {
					mUserBean.setAddress(cursor.getString(0));
					mUserBean.setBio(cursor.getString(1));
					mUserBean.setCity(cursor.getString(2));
					mUserBean.setComlogo(cursor.getString(3));
					mUserBean.setCompany(cursor.getString(4));
					mUserBean.setEmail(cursor.getString(5));
					mUserBean.setExpire_time(cursor.getString(6));
					mUserBean.setGender(cursor.getString(7));
					mUserBean.setGroupid(cursor.getString(8));
					mUserBean.setIcon(cursor.getString(9));
					mUserBean.setIcon_large(cursor.getString(10));
					mUserBean.setIcon_middle(cursor.getString(11));
					mUserBean.setIdcard(cursor.getString(12));
					mUserBean.setIdcardtype(cursor.getString(13));
					mUserBean.setLogointroduce(cursor.getString(14));
					mUserBean.setMobile(cursor.getString(15));
					mUserBean.setNickname(cursor.getString(16));
					mUserBean.setOccupation(cursor.getString(17));
					mUserBean.setPaymentcode(cursor.getString(18));
					mUserBean.setRealname(cursor.getString(19));
					mUserBean.setSite(cursor.getString(20));
					mUserBean.setStatus(cursor.getString(21));
					mUserBean.setTelephone(cursor.getString(22));
					mUserBean.setUid(cursor.getString(23));
					mUserBean.setUser_token(cursor.getString(24));
					mUserBean.setUsername(cursor.getString(25));
					mUserBean.setVerify_truejob(cursor.getString(26));
					mUserBean.setVerify_truename(cursor.getString(27));
					mUserBean.setZipcode(cursor.getString(28));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// UserDataUtil gets the bean plus id, token and icons read back from the bean's fields, so
		// both views agree even when nothing was stored.
		final UserDataUtil mUserDataUtil = UserDataUtil.getInstance();
		mUserDataUtil.setUserBean(mUserBean);
		mUserDataUtil.setUserID(mUserBean.uid);
		mUserDataUtil.setUserToken(mUserBean.user_token);
		mUserDataUtil.setUserIcon(mUserBean.icon);
		mUserDataUtil.setUserIcon_middle(mUserBean.icon_middle);
		mUserDataUtil.setUserIcon_large(mUserBean.icon_large);
		
		return mUserBean;
	}
    
    /**
     * 删除本地数据库用户数据
     * @param mContext
     * @return boolean
     */
    public boolean deleteUserData(Context mContext) {

        boolean isSuc = false;
        UserDao mUserDao = UserDao.getInstance();
		// Returns true only when delete reports at least one row, so it returns false when nothing
		// was stored.
		isSuc |= mUserDao.delete(mContext, null, null) > 0;
           
        return isSuc;
    }
    
    
    /**
     * 更新本地数据库用户数据
     * @param mContext
     * @param auserbean
     * @return boolean
     */
    public boolean updateUserData(Context mContext, UserBean auserbean) {

        boolean isSuc = false;
        UserDao mUserDao = UserDao.getInstance();
		// Never inserts: with no stored row, update matches nothing and the method returns false.
		isSuc |= mUserDao.update(mContext, auserbean, null, null) > 0;

        return isSuc;
    }
    
    
    /**
     * 用户登录→同步本地数据库用户资料
     * @param mContext
     * @param auserbean
     * @return boolean
     */
    public boolean syncUser(Context mContext, UserBean auserbean) {
		
    	boolean isSuc = false;
    	String UserToken = null;
		
		//获取应用数据
		UserDao mUserDao = UserDao.getInstance();
    	String[] colums = { "User_token" };
		Cursor cursor = mUserDao.query(mContext,
				colums, null, null, null);
		if(cursor != null){
			if (cursor.moveToFirst()) {
				do {
					UserToken = cursor.getString(0);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		// Only the last row's User_token decides between update and insert: a null or empty token
		// means an insert, even when a row with an empty token already exists.
		if (!TextUtils.isEmpty(UserToken)) {
			isSuc |= mUserDao.update(mContext, auserbean, null, null) > 0;
	    }else {
			isSuc |= mUserDao.insert(mContext, auserbean) > 0;
	    }
		
		// UserDataUtil takes auserbean whether or not the database write succeeded, so after a
		// failed write the values in memory and in storage can differ.
		final UserDataUtil mUserDataUtil = UserDataUtil.getInstance();
		mUserDataUtil.setUserBean(auserbean);
		
		mUserDataUtil.setUserID(auserbean.uid);
		mUserDataUtil.setUserToken(auserbean.user_token);
		mUserDataUtil.setUserIcon(auserbean.icon);
		mUserDataUtil.setUserIcon_middle(auserbean.icon_middle);
		mUserDataUtil.setUserIcon_large(auserbean.icon_large);

		return isSuc;
	}

}
