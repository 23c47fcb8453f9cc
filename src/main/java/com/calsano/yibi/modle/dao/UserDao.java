/*
 * Supplies the single process-wide DAO for the User table, whose static CONTENT_URI DaoBase reads
 * by reflection.
 */
package com.calsano.yibi.modle.dao;

import android.net.Uri;

import com.calsano.yibi.utils.LocalProvider;

/**
 * 用户缓存表操作
 *
 */
public class UserDao extends DaoBase {

    /**
     * Must keep this exact name, because DaoBase.getUri and BeanBase.fetchContentURI look it up by
     * the string CONTENT_URI.
     */
    public  static final Uri    CONTENT_URI = Uri.parse(LocalProvider.URI_BASE+"/"+"User");
    private static UserDao      mUserDao    = null;

    private UserDao() {
        super();
    }
    
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static UserDao getInstance() {
        if (mUserDao == null) {
            synchronized (UserDao.class) {
                if (mUserDao == null) {
                    mUserDao = new UserDao();
                }
            }
        }
        return mUserDao;
    }
}
