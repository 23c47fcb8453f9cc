/*
 * Collects app-wide constants: a changeable logging switch and level, handler message codes,
 * request codes for picture and profile screens, and form field keys. It also holds the storage
 * folder used by BitmapMethod.diyImgPath and arrays of request field names. Most values are plain
 * literals; the crop and delete codes are derived from the camera code by fixed offsets.
 */
package com.calsano.yibi.utils;

/**
 * 常量定义
 * 
 */
public class CommonDefine {

	/**
	 * BLOCK_ALL and LOG_LEVEL are not final, so code can change them at runtime, unlike the
	 * constants below.
	 */
	public static boolean BLOCK_ALL = true;

	public static int LOG_LEVEL = 4;

	public final static String TAG = "JPM_Yibi";

	/**
	 * The offset keeps these codes in their own range: MSG_UPDATE_INTERFACE is 0x20001 and
	 * MSG_ACTION_SUCCESS is 0x21001, well apart from the 0x200-range codes below.
	 */
	private static final int MSG_BASE = 0x20000;

	public static final int MSG_UPDATE_INTERFACE = MSG_BASE + 0x01;

	public static final int MSG_GET_DATA_CANCEL = MSG_BASE + 0x02;

	public static final int MSG_GET_DATA_ERROR = MSG_BASE + 0x03;

	public static final int MSG_TOKEN_EXPIRED = MSG_BASE + 0x04;

	public static final int MSG_ACTION_SUCCESS = MSG_BASE + 0x1001;

	public static final int MSG_ACTION_FAIL = MSG_BASE + 0x1002;

	public static final int DATA_LIMIT = 20;

	/**
	 * Values are hex, so 0X210 follows 0X209 and 0x20A to 0x20F go unused. The codes are not
	 * declared in numeric order either; for example, 0X212 comes after 0X213.
	 */
	public static final int MSG_ACTIVITY_COUNT = 0x200;
	public static final int MSG_ACTIVITY_REMENDER = 0x201;
	public static final int MSG_DATASET_FAIL = 0x203;

	public static final int MSG_DATASET_SUCCEED = 0X202;
	public static final int MSG_DATASET_NOTIFY_1 = 0X204;
	public static final int MSG_DATASET_NOTIFY_2 = 0X205;
	public static final int MSG_DATASET_NOTIFY_3 = 0X206;
	public static final int MSG_DATASET_NOTIFY_4 = 0X207;
	public static final int MSG_DATASET_NOTIFY_5 = 0X208;
	public static final int MSG_DATASET_NOTIFY_6 = 0X209;
	public static final int MSG_DATASET_NOTIFY_7 = 0X210;
	public static final int MSG_DATASET_NOTIFY_8 = 0X211;
	public static final int MSG_SERVICE_NOTIFY_SUC = 0X213;
	public static final int MSG_UPDATA_UI_THREAD = 0X212;
	public static final int MSG_SERVICE_NOTIFY_FAIL = 0X214;
	public static final int MSG_LOAD_DATA_SUCCEED = 0X215;
	
	public static final int MSG_REFRESH_DATA_SUCCEED = 0X216;
	public static final int MSG_LOAD_DATA_FAIL = 0X218;
	public static final int MSG_MORE_DATA_SUCCEED = 0X217;
	public static final int MSG_MORE_DATA_FAIL = 0X220;
	public static final int MSG_DATASET_EMPTY=0X221;
	public static final int MSG_LISTUPDATE=0X222;


	/**
	 * This is a qualified forward reference to TAKE_PICTURE_FROM_CAMERA. Because that field is a
	 * compile-time constant, it reads 6000 here, giving 6100. CROP_GALLERY_PICTURE is then 6150
	 * and DELETE_IMAGE 6250, clear of the gallery code 6050 and the edit code 6200.
	 */
	public static final int CROP_CAMERA_PICTURE = CommonDefine.TAKE_PICTURE_FROM_CAMERA + 100;
	public static final int TAKE_PICTURE_FROM_GALLERY = 6050;

	public static final int CROP_GALLERY_PICTURE = CROP_CAMERA_PICTURE + 50;

	public static final int DELETE_IMAGE = CROP_GALLERY_PICTURE + 100;
	
	/**
	 * Each profile request code from 7000 to 7005 is paired with the key string declared after it,
	 * except USER_BIND_MOBILE, which has none.
	 */
	public static final int USER_USERNAME = 7000;
	public static final String USER_USERNAME_KEY = "nikename";
	
	public static final int USER_USEREMAIL = 7001;
	public static final String USER_USEREMAIL_KEY = "email";
	
	public static final int USER_USERPIO = 7002;//个人简介
	public static final String USER_USERPIO_KRY = "userpio";
	
	public static final int USER_REALVERIFY = 7003;
	public static final String USER_REALVERIFY_KRY = "realverify";
	
	public static final int USER_JOBVERIFY = 7004;
	public static final String USER_JOBVERIFY_KRY = "jobverify";
	
	public static final int USER_BIND_MOBILE = 7005;
	
	// 默认的文件根目录
	public static final String RECSDPATH = "/com.calsano.yibi/YIBI";
	// 拍照获取图片的Code识别
	public static final int TAKE_PICTURE_FROM_CAMERA = 6000;
	 public static final int START_EDIT_ACTVITY = 6200;
	// 登录
	public static final String[] LOGIN_PARAMS = new String[] { "username",
			"password" };

	// 实名认证
	public static final String[] REAL_NAME_PARAMS = new String[] {
			"user_token", "realname", "idcard" };

	// 注册，修改手机号码，忘记密码
	public static final String[] REGISTER_AND_FINDPWD_PARAMS = new String[] {
			"mobile", "password", "mobilecode", "user_token" };

	// 创建支付密码
	public static final String[] CREAT_PAY_PWD = new String[] { "user_token",
			"phone", "verify", "newpwd", "newpwd2" };

	// 修改密码
	public static final String[] CHANGE_PWD_PARAMS = new String[] {
			"user_token", "oldpass", "password" };

	// 修改支付密码
	public static final String[] CHANGE_PAY_PWD_PARAMS = new String[] {
			"user_token", "oldpwd", "newpwd", "newpwd2" };

	// 修改个人信息
	public static final String[] CHANGE_USERDATA_PARAMS = new String[] {
			"user_token", "nickname", "email", "gender", "city", "bio",
			"company" };

	/**
	 * The private task list adds checkin, typeid, task_end and mytask to the fields of the public
	 * task list below.
	 */
	public static final String[] TASK_PRIVATE_TASK_PARAMS = new String[] {
			"user_token", "status", "checkin", "page", "limit", "typeid",
			"appoint", "task_end", "mytask" };

	public static final String[] TASK_PUBLIC_TASK_PARAMS = new String[] {
			"user_token", "status", "page", "limit", "appoint" };

	/**
	 * The detail, collect, QD and my-task lists all name the same two fields, user_token and
	 * taskid.
	 */
	public static final String[] TASK_DETAIL_PARAMS = new String[] {
			"user_token", "taskid" };

	public static final String[] TASK_DO_COLLECT_PARAMS = new String[] {
			"user_token", "taskid" };

	public static final String[] TASK_QD_PARAMS = new String[] { "user_token",
			"taskid" };

	public static final String[] TASK_MYTASK_PARAMS = new String[] {
			"user_token", "taskid" };

	public static final String[] TASK_COLLECT_LIST_PARAMS = new String[] {
			"user_token", "page", "limit" };

	public static final String[] TASK_GET_INDEX = new String[] { "user_token",
		"uid" };

	public static final String[] TASK_UPLOAD_PHOTO = new String[] { "imgname",
			"user_token" };

	public static final String[] USER_PHOTO_VERIFY = new String[] {
			"user_token", "phone", "verify" };

	public static final String[] ARTICLE_PARAMS = new String[] { "user_token",
			"title", "content", "attach", "aid", "taskid" };

	/**
	 * Unlike most other lists, user_token is not the first field here.
	 */
	public static final String[] USER_WITHDRAWCASH = new String[] {
	        "cardusername", "cardnumber", "bankname", "cash", "password", "user_token", "listId" };
	
	public static final int ARTICLE_SEND = 1;
	public static final int ARTICLE_EDIT = 2;

}
