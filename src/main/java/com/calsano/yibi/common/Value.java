/*
 * Holds app-wide constants: a preference name, cache file names, storage directories, limits and
 * integer codes that other code compares against. The external-storage paths are built once, when
 * the class loads, from Environment.getExternalStorageDirectory() joined with CAMERA_FILE_NAME.
 * That name is declared further down, but it is a compile-time constant string and is inlined, so
 * the forward reference through Value. sees its text, not null. Several int codes share values, so
 * a code's meaning depends on where it is compared.
 */
package com.calsano.yibi.common;

import android.os.Environment;

import java.io.File;

/**
 * 参数配置类
 */
public class Value {
	/**
	 * 系统信息
	 */
	public static final String APP_SYSTEM_PREFERENCES = "app_system";
	/** app基本文件夹strAppPath */
	public static final String APP_EXTENAL_DIR = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ Value.CAMERA_FILE_NAME;
	/** 主界面缓存数据 */
	public static final String HOME_DATA_CACHE_FILE = File.separator
			+ "home_data_cache_file";
	/** 发现界面缓存数据 */
	public static final String FOUND_DATA_CACHE_FILE = File.separator
			+ "found_data_cache_file";
	/** 用户中心缓存数据 */
	public static final String USER_CENTER_CACHE_FILE = File.separator
			+ "user_center_cache_file";
	/** 圈子 */
	public static final String CIRCLE_LIST_CACHE_FILE = File.separator
			+ "circle_list_cache_file";
	/** 用户头像 */
	public static final String HEAD_PIC_CACHE_FILE = File.separator
			+ "head_pic_cache_file.jpg";
	/** 背景图片 */
	public static final String BACKGROUND_PIC_CACHE_FILE = File.separator
			+ "background_pic_cache_file.jpg";
	/** 群创建图片 */
	public static final String CREATE_TEAM_HEAD_PIC_CACHE_FILE = File.separator
			+ "create_team_head_pic_cache_file.jpg";
	/** 发送的图片文件夹 */
	public static final String PICTURE_SEND_CACHE_FILE = APP_EXTENAL_DIR
			+ File.separator + "picture_file";
	/** 广告栏 */
	public static final String ADVERT_CACHE_PIC_PATH = APP_EXTENAL_DIR
			+ File.separator + "advert_cache_pic";

	/** 最大选择话题圈 **/
	public static final int MAX_SELECT_CIRCLE_COUNT = 6;
	/** 圈子最大内存 **/
	public static final int MAX_PAGE_COUNT = 20;
	// 缓存图片文件名
	public static final String CAMERA_FILE_NAME = "aiqiumi";
	/** 刷新间隔数 **/
	public static final long REFERSH_TIME_GAP = 60000;
	/**
	 * The team and user QR headers differ only in their first character, so a two-character prefix
	 * check tells the two kinds apart.
	 */
	public static final String TEAM_QR_HEADER = "T:";
	public static final String USER_QR_HEADER = "U:";
	public final static int SELECT_PIC = 1;
	public final static int SELECT_LOGO = 32;
	/**
	 * Shares the value 17 with REPLY_INDEX, so the two must not be handled in the same switch or
	 * result check.
	 */
	public final static int TEAM_INFOR = 17;
	public final static int CLIP_PIC = 7;
	public final static int REPLY_INDEX = 17;
	public final static int TRADEPIC = 25;
	/**
	 * 0x100, 0x101 and 0x102 are 256, 257 and 258, and no other int constant in this class uses
	 * those values.
	 */
	public final static int INTENT_REQUEST_CODE_TEAM = 0x100;
	public final static int EXCHANGE_MEDAL = 24;
	// lineUp
	public final static int LINGUP_HOME_FIRST = 1;
	public final static int LINGUP_AWAY_FIRST = 2;
	public final static int LINGUP_HOME_BENCH = 3;
	public final static int LINGUP_AWAY_BENCH = 4;
	public final static int INTENT_REQUEST_CODE_INFO = 0x101;
	public final static int INTENT_REQUEST_CODE_SELECT_PIC = 0x102;
	public final static int RELEASE_MESSAGE_DEFAULT_TEAM_COUNT = 3;
	public static final int MAX_SELECT_PHOTO_COUNT = 9;
	public final static int SELECT_FLOOR_LOCATION = 51;
	public final static int CAMERA = 8;
	public final static int QRCODE_SCAN = 18;
	public final static int MODIFY_TEAM = 102;
	/** handler删除消息 **/
	public final static int DELETE_CIRCLE_MSG = 8985;
	public final static String DEFAULT_LOGO = "";
	/**
	 * The profile-field codes run 1 through 7, one per field. They reuse values of other groups,
	 * for example 6 with SHAER_SUCCESS and 7 with CLIP_PIC.
	 */
	public final static int USER_IDENTITY = 1;
	public final static int USER_PROVINCE = 2;
	public final static int USER_CITY = 3;
	public final static int USER_INDUSTRY = 4;
	public final static int USER_NAME = 5;
	public final static int USER_COMPANY = 6;
	public final static int USER_JOP = 7;
	public final static int REPEAT = 9;
	/**
	 * Equals USER_COMPANY (6), so a result carrying 6 is ambiguous unless the context fixes which
	 * group applies.
	 */
	public final static int SHAER_SUCCESS = 6;

	/**
	 * 786 and the 8985 of DELETE_CIRCLE_MSG are distinct message codes, far from the small request
	 * codes above.
	 */
	public static final int REFRESH_MESSAGE_SESSION_LIST = 786;

	/**
	 * ERROR_NONE and NET_SUCCESS are both 0, so a zero status code satisfies a check against
	 * either one.
	 */
	public static final int ERROR_NONE = 0;
	public static final int NET_SUCCESS = 0;

}
