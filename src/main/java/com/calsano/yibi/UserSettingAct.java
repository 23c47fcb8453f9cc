/*
 * Shows the signed-in user's profile, lets the user edit nickname, email, signature, gender and
 * avatar, and sends those edits to the server. onCreate builds the views, fills them from the bean
 * cached in UserDataUtil, then asks JPMUserManager for fresh server data. Results from
 * JPMUserManager arrive through update(), and results from child screens arrive through
 * onActivityResult; both post messages to mHandlerEx, and onHandleMessage applies them to
 * mUserBean and the views. Text edits only mark mDataIsChange, and leaving the screen then sends
 * them all in one request. An avatar change goes through camera or gallery, then crop, save, and a
 * multipart upload with AsyncHttpClient.
 */
package com.calsano.yibi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.ImageInfo;
import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpClient;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpResponseHandler;
import com.calsano.yibi.framework.net.loadimage.RequestParams;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.ActionSheetDialog;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.ImageTools;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.calsano.yibi.utils.WebDefine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.Header;

public class UserSettingAct extends AbsActivity implements View.OnClickListener {

	private ImageView mPhoteIV;
	private TextView mUserNameTV;
	private TextView mUserSexTV;
	private TextView mUserCityTV;
	private TextView mUserProfessionTV;
	private TextView mUserEmailTV;
	private TextView mUserSignTV;
	private TextView mTruenameTV;
	private TextView mRealVerifyTV;
	private RelativeLayout mRealVerifyRl;
	private TextView mTitleTV;
	private TextView mIdentityTV;
	private TextView tv_identity;
	private TextView tv_industry;
	private TextView tv_company;
	private RelativeLayout mIdentityRl;
	private RelativeLayout mobileBindyRl;
	private TextView mBindMobile;
	private JPMUserManager mJpmUserManager;
	private final String TEMP_IMAGE_FILE_NAME = "temp_faceImage.jpg";
	private final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Capture target for the camera intent; the camera branch in onClick builds the same
	 * external-storage path by hand, so the crop step can read the shot from here.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator
			+ "temp_faceImage.jpg");
	/**
	 * Output file of the crop step, later decoded, saved again under the same name and uploaded as
	 * the new avatar.
	 */
	private File avatarFile = new File(Environment.getExternalStorageDirectory() + File.separator
			+ "faceImage.jpg");
	/**
	 * Loading dialog shared by the save request, the server refresh and the avatar upload; each of
	 * those paths dismisses it when it ends.
	 */
	private Dialog mDialog;

	/**
	 * Set by any edit that must reach the server; back navigation checks it to choose between
	 * saving and closing at once.
	 */
	private boolean mDataIsChange = false;
	/**
	 * Working copy of the profile; text edits write into it and changeData reads from it, and
	 * several paths replace it with the bean held by UserDataUtil.
	 */
	private UserBean mUserBean;

	/**
	 * Built in initData with memory and disk caching off, so every displayImage call fetches the
	 * avatar again and shows the default icon while it loads, on failure or for an empty URL.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onHandleMessage(Message msg) {
		// Every case runs on the handler's thread, so worker callbacks reach the views only
		// through these messages.
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			// 修改成功，关闭当前页面
			finish();
			break;

		// Both failure codes share one branch: dismiss the loading dialog if it is up, then toast
		// the text carried in msg.obj.
		case CommonDefine.MSG_DATASET_FAIL:
		case CommonDefine.MSG_GET_DATA_ERROR:
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			String errorMsg = (String) msg.obj;
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			break;

		// Cases 1 to 3 copy the edited text into mUserBean so changeData sends it, and show it at
		// once; concatenating with an empty string turns a null into the text "null" rather than
		// failing.
		case CommonDefine.MSG_DATASET_NOTIFY_1:
			String nikename = (String) msg.obj;
			mUserBean.nickname = nikename;
			mUserNameTV.setText(nikename + "");
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_2:
			String useremail = (String) msg.obj;
			mUserBean.email = useremail;
			mUserEmailTV.setText(useremail + "");
			break;
		case CommonDefine.MSG_DATASET_NOTIFY_3:
			String usersign = (String) msg.obj;
			mUserBean.bio = usersign;
			mUserSignTV.setText(usersign + "");
			break;
		// A verification or mobile-binding result, or a gender pick, is redrawn by running
		// initData again, which reloads mUserBean from UserDataUtil and refills every view.
		case CommonDefine.MSG_DATASET_NOTIFY_4:
			initData();
			break;
		case CommonDefine.MSG_ACTION_SUCCESS:
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initUI must bind the views before initData writes into them, and
		// initData must assign mJpmUserManager before gerUserData uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);
		initUI();
		initData();
		gerUserData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// JPMUserManager is obtained through getInstance, so its handler is shared; it is pointed
		// back at this screen each time the screen returns to the front, and the avatar is
		// reloaded from the icon URL stored in UserDataUtil.
		mJpmUserManager.setmParentHandler(mHandlerEx);
		LogUtil.e("tag", "UserDataUtil.getInstance().getUserIcon_middle()----->" + UserDataUtil.getInstance().getUserIcon_middle());
		ImageLoader.getInstance().displayImage(UserDataUtil.getInstance().getUserIcon_middle(), mPhoteIV, options);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initUI() {

		// The loading dialog is created once here and reused; each request path shows or dismisses
		// this same instance.
		mDialog = DialogUtils.ShowLoadingDialog(this, "", true);

		LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mPhoteIV = (ImageView) findViewById(R.id.setting_user_icon_iv);
		mTruenameTV = (TextView) findViewById(R.id.setting_true_user_name_tv);
		mUserNameTV = (TextView) findViewById(R.id.setting_user_name_tv);
		mUserSexTV = (TextView) findViewById(R.id.setting_user_sex_tv);
		mUserCityTV = (TextView) findViewById(R.id.setting_user_city_tv);
		mUserProfessionTV = (TextView) findViewById(R.id.setting_user_profession_tv);
		mUserEmailTV = (TextView) findViewById(R.id.setting_user_email_tv);
		mUserSignTV = (TextView) findViewById(R.id.setting_user_signature_tv);
		tv_identity = (TextView) findViewById(R.id.tv_identity);
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		tv_company = (TextView) findViewById(R.id.tv_company);

		RelativeLayout iconRl = (RelativeLayout) findViewById(R.id.setting_user_icon_rl);
		RelativeLayout nameRl = (RelativeLayout) findViewById(R.id.setting_user_name_rl);
		RelativeLayout sexRl = (RelativeLayout) findViewById(R.id.setting_user_sex_rl);
		RelativeLayout cityRl = (RelativeLayout) findViewById(R.id.setting_user_city_rl);
		RelativeLayout professionRl = (RelativeLayout) findViewById(R.id.setting_user_profession_rl);
		RelativeLayout emailRl = (RelativeLayout) findViewById(R.id.setting_user_email_rl);
		RelativeLayout signatureRl = (RelativeLayout) findViewById(R.id.setting_user_signature_rl);
		mobileBindyRl = (RelativeLayout) findViewById(R.id.setting_user_mobile_rl);
		mIdentityRl = (RelativeLayout) findViewById(R.id.setting_user_identity_rl);
		mIdentityTV = (TextView) findViewById(R.id.setting_user_identity_tv);

		mRealVerifyRl = (RelativeLayout) findViewById(R.id.setting_user_real_rl);
		mRealVerifyTV = (TextView) findViewById(R.id.setting_user_real_tv);

		mBindMobile = (TextView) findViewById(R.id.setting_user_mobile_tv);

		// All the editable rows and the back button go to the single onClick switch below.
		iconRl.setOnClickListener(this);
		nameRl.setOnClickListener(this);
		sexRl.setOnClickListener(this);
		cityRl.setOnClickListener(this);
		professionRl.setOnClickListener(this);
		emailRl.setOnClickListener(this);
		signatureRl.setOnClickListener(this);
		mobileBindyRl.setOnClickListener(this);
		mIdentityRl.setOnClickListener(this);
		mRealVerifyRl.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// initData runs again on every redraw message, so the loader is initialised and the
		// options rebuilt on each of those calls, not only at start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_my_photo_default_icon)
				.showImageOnFail(R.drawable.user_my_photo_default_icon)
				.showImageForEmptyUri(R.drawable.user_my_photo_default_icon).cacheInMemory(false)
				.cacheOnDisk(false).build();

		mTitleTV.setText(getResources().getString(R.string.nav_user_topbar_text));
		mJpmUserManager = JPMUserManager.getInstance(this);
		mJpmUserManager.setmParentHandler(mHandlerEx);
		// The cached bean from UserDataUtil is what the screen shows until the server data from
		// gerUserData arrives through update().
		mUserBean = UserDataUtil.getInstance().getUserBean();
		setDataToView(mUserBean);
	}

	/**
	 * @param userBean
	 */
	private void setDataToView(UserBean userBean) {
		// Any exception in here is printed and the rest of the fields are skipped, so a null bean
		// leaves the views as they were.
		try {
			// Empty or null fields keep whatever text the view already had instead of clearing it.
			if (!TextUtils.isEmpty(userBean.realname)) {
				mTruenameTV.setText(userBean.realname + "");
			}
			if (!TextUtils.isEmpty(userBean.nickname)) {
				mUserNameTV.setText(userBean.nickname + "");
			}
			if (!TextUtils.isEmpty(userBean.gender)) {
				// Only "1" shows 男; any other non-empty value, such as the "2" set by the gender
				// picker, shows 女.
				if (userBean.gender.equals("1")) {
					mUserSexTV.setText("男");
				} else {
					mUserSexTV.setText("女");
				}
			}
			if (!TextUtils.isEmpty(userBean.city)) {
				mUserCityTV.setText(userBean.city + "");
			}
			if (!TextUtils.isEmpty(userBean.occupation)) {
				mUserProfessionTV.setText(userBean.occupation + "");
			}
			if (!TextUtils.isEmpty(userBean.email)) {
				mUserEmailTV.setText(userBean.email + "");
			}
			if (!TextUtils.isEmpty(userBean.bio)) {
				mUserSignTV.setText(userBean.bio + "");
			}
			// Unlike the fields above, these three are set with no empty check.
			tv_identity.setText(getGroupidStr(userBean.groupid));
			tv_industry.setText(userBean.industry);
			tv_company.setText(userBean.company);
			
			if (!TextUtils.isEmpty(userBean.verify_truejob)) {
				verifyJob(userBean.verify_truejob);
			}
			if (!TextUtils.isEmpty(userBean.verify_truename)) {
				verifyName(userBean.verify_truename);
			}
			// A bound mobile number turns the binding row into plain text; nothing in this method
			// makes it clickable again later.
			if (!TextUtils.isEmpty(userBean.mobile)) {
				mBindMobile.setText("已绑定");
				mobileBindyRl.setFocusable(false);
				mobileBindyRl.setClickable(false);
				mobileBindyRl.setFocusableInTouchMode(false);
			} else {
				mBindMobile.setText("未绑定");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Maps a group id to a label: "1" gives 作者 and "10" gives 记者, while any other value, null
	 * included, comes back unchanged. Calling equals on the literal means a null id never throws.
	 */
	private String getGroupidStr(String groupid) {
	    if ("1".equals(groupid)) {
            groupid = "作者";
        } else if ("10".equals(groupid)) {
            groupid = "记者";
        }
        return groupid;
    }

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens a two-item action sheet; each item starts an activity for a result, and
		// onActivityResult sends both results on to the crop step.
		case R.id.setting_user_icon_rl:
			new ActionSheetDialog(UserSettingAct.this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// This path must match tempFile, because the camera result branch
							// reads the photo from tempFile and not from the intent.
							Uri imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "temp_faceImage.jpg"));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(openCameraIntent, CommonDefine.TAKE_PICTURE_FROM_CAMERA);
						}
					})
					.addSheetItem("从手机相册中选择", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									Intent intentFromGallery = new Intent();
									// 设置文件类型
									intentFromGallery.setType("image/*");
									intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intentFromGallery,
											CommonDefine.TAKE_PICTURE_FROM_GALLERY);
								}
							}).show();

			break;
		// The name, email and signature rows all open UserInfoAct, and the extra "type" (0, 1 or
		// 2) selects the field; each uses its own request code, so onActivityResult knows which
		// extra to read.
		case R.id.setting_user_name_rl:
			Intent intent = new Intent(this, UserInfoAct.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, CommonDefine.USER_USERNAME);
			break;
		case R.id.setting_user_sex_rl:
			// A gender pick takes effect locally at once: it marks the data as changed, stores "1"
			// or "2" in mUserBean and posts MSG_ACTION_SUCCESS to redraw; the server learns of it
			// only when the screen is left.
			new ActionSheetDialog(UserSettingAct.this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							mDataIsChange = true;
							mUserBean.gender = "1";
							mHandlerEx.sendEmptyMessage(CommonDefine.MSG_ACTION_SUCCESS);
						}
					})
					.addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							mDataIsChange = true;
							mUserBean.gender = "2";
							mHandlerEx.sendEmptyMessage(CommonDefine.MSG_ACTION_SUCCESS);
						}
					}).show();
			break;
		case R.id.setting_user_email_rl:
			Intent intent1 = new Intent(this, UserInfoAct.class);
			intent1.putExtra("type", 1);
			startActivityForResult(intent1, CommonDefine.USER_USEREMAIL);
			break;
		case R.id.setting_user_signature_rl:
			Intent intent2 = new Intent(this, UserInfoAct.class);
			intent2.putExtra("type", 2);
			startActivityForResult(intent2, CommonDefine.USER_USERPIO);
			break;
		case R.id.setting_user_identity_rl:
			showUserVerifyActivity();
			break;
		case R.id.setting_user_real_rl:
			startActivityForResult(new Intent(this, RealVerifyAct.class),
					CommonDefine.USER_REALVERIFY);
			break;
		case R.id.setting_user_mobile_rl:
			startActivityForResult(new Intent(this, BindMobleAct.class),
					CommonDefine.USER_BIND_MOBILE);
			break;
		case R.id.btn_left_ll:
			// Saving is asynchronous. The screen closes only when update() reports success through
			// MSG_DATASET_SUCCEED.
			if (mDataIsChange) {
				changeData();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the job-verification screen with "type" 1; its result reloads the bean from
	 * UserDataUtil and redraws.
	 */
	private void showUserVerifyActivity() {
		Intent intent = new Intent(this, UserVerifyActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, CommonDefine.USER_JOBVERIFY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("tag", "onActivityResult========>>>RESULT_OK<<<========  " + Activity.RESULT_OK);
		LogUtil.e("tag", "onActivityResult========>>>requestCode<<<========  " + requestCode);
		LogUtil.e("tag", "onActivityResult========>>>resultCode<<<========  " + resultCode);
		// Cancelled or failed child screens are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			String Newnikename;
			// For the text fields, an empty result is dropped without setting mDataIsChange, so
			// only real input leads to a save on exit.
			if (requestCode == CommonDefine.USER_USERNAME) {

				Newnikename = data.getStringExtra("nikename");
				if (!TextUtils.isEmpty(Newnikename)) {
					mDataIsChange = true;
					sendMessageWithObj(CommonDefine.MSG_DATASET_NOTIFY_1, Newnikename);
				}
			} else if (requestCode == CommonDefine.USER_USEREMAIL) {
				String newEmail = data.getStringExtra("email");
				if (!TextUtils.isEmpty(newEmail)) {
					mDataIsChange = true;
					sendMessageWithObj(CommonDefine.MSG_DATASET_NOTIFY_2, newEmail);
				}

			} else if (requestCode == CommonDefine.USER_USERPIO) {
				String newSign = data.getStringExtra("userpio");
				if (!TextUtils.isEmpty(newSign)) {
					mDataIsChange = true;
					sendMessageWithObj(CommonDefine.MSG_DATASET_NOTIFY_3, newSign);
				}

			} else if (requestCode == CommonDefine.TAKE_PICTURE_FROM_CAMERA) { // 点击照相
				LogUtil.e("tag", "onActivityResult========>>>相机<<<========");
				startPhotoZoom(Uri.fromFile(tempFile));
			} else if (requestCode == CommonDefine.TAKE_PICTURE_FROM_GALLERY) { // 点击打开相册
				if (data != null) {
					startPhotoZoom(data.getData());
					LogUtil.e("tag", "onActivityResult========>>>从相册中选 startPhotoZoom<<<========");
				} else {
					LogUtil.e("tag", "onActivityResult========>>>从相册中选 null<<<========");
				}
			} else if (requestCode == CommonDefine.CROP_CAMERA_PICTURE) {
				LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片<<<========");
				Bitmap photo = null;
				if (data != null) {
					photo = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
					mPhoteIV.setImageBitmap(photo);
					LogUtil.e("tag",
							"onActivityResult========>>>裁剪后的图片 data != null<<<tempFile.getAbsolutePath())========"
									+ avatarFile.getAbsolutePath());
					LogUtil.e("tag",
							"onActivityResult========>>>裁剪后的图片 data != null<<<data.getData()========"
									+ data.getData());
				} else {
					LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片 data == null<<<========");
				}
				// 保存图片
				boolean isSuc = ImageTools.savePhotoToSDCard(photo, Environment
						.getExternalStorageDirectory().getAbsolutePath(), "faceImage.jpg");
				LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片isSuc<<<========" + " " + isSuc);
				if (isSuc) {
					try {
						LogUtil.e("tag",
								"onActivityResult========>>>裁剪后的图片 uploadFile<<<======== "
										+ isSuc);
						uploadFile(avatarFile.getAbsolutePath(), WebDefine.URL_UPLOAD_PHOTO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == CommonDefine.USER_REALVERIFY) {
				mUserBean = UserDataUtil.getInstance().getUserBean();
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_4);
			} else if (requestCode == CommonDefine.USER_JOBVERIFY) {
				mUserBean = UserDataUtil.getInstance().getUserBean();
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_4);
			} else if (requestCode == CommonDefine.USER_BIND_MOBILE) {
				// Only a "type" extra of 1 counts as a finished binding; a missing extra reads as
				// 0 and changes nothing.
				int type = data.getIntExtra("type", 0);
				if (type == 1) {
					mUserBean = UserDataUtil.getInstance().getUserBean();
					mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_4);
				}
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		LogUtil.e("tag", "------->>startPhotoZoom<<--------");
		// The extras ask the cropper for a 1:1 area scaled to 200 by 200 pixels and written to
		// avatarFile, and the result comes back with request code CROP_CAMERA_PICTURE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CommonDefine.CROP_CAMERA_PICTURE);
	}

	/**
	 * Sends the whole profile in one request, not just the changed field; the reply arrives later
	 * in update() as DCommonData.
	 */
	private void changeData() {
		LogUtil.e("YIBI", "------->>changeData() user data<<--------");
		mDialog.show();
		// The flag is cleared before the reply comes, so a second back press while the request is
		// pending closes the screen without saving again.
		mDataIsChange = false;

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Keys come from CHANGE_USERDATA_PARAMS by index: 0 holds the token, 1 to 5 hold the bean
		// fields, and 6 is sent as an empty string.
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[0], UserDataUtil.getInstance()
				.getUserToken());
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[1], mUserBean.nickname);
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[2], mUserBean.email);
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[3], mUserBean.gender);
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[4], mUserBean.city);
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[5], mUserBean.bio);
		paramsMap.put(CommonDefine.CHANGE_USERDATA_PARAMS[6], "");

		mJpmUserManager.updateUser(this, paramsMap);
	}

	/**
	 * Asks the server for the current profile with the user token; the answer comes back through
	 * update() as DTUserData.
	 */
	private void gerUserData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		mJpmUserManager.getUserData(this, map);
	}

	/**
	 * 处理back键
	 */
	@Override
	public void onBackPressed() {
		// 保存数据到服务器
		if (mDataIsChange) {
			changeData();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Turns the job-verification code into a label and row state: "1" passed and "-1" rejected,
	 * both clickable; "-2" under review, which locks the row; anything else shows 未认证.
	 */
	private void verifyJob(String trueJob) {
		if (trueJob.equals("1")) {

			mIdentityRl.setFocusable(true);
			mIdentityRl.setFocusableInTouchMode(true);
			mIdentityRl.setClickable(true);
			mIdentityTV.setText("验证通过");
		} else if (trueJob.equals("-2")) {
			mIdentityRl.setFocusable(false);
			mIdentityRl.setFocusableInTouchMode(false);
			mIdentityRl.setClickable(false);
			mIdentityTV.setText("审核中");
		} else if (trueJob.equals("-1")) {
			mIdentityTV.setText("审核未通过");
			mIdentityRl.setFocusable(true);
			mIdentityRl.setFocusableInTouchMode(true);
			mIdentityRl.setClickable(true);
		} else {
			mIdentityTV.setText("未认证");
			mIdentityRl.setFocusable(true);
			mIdentityRl.setFocusableInTouchMode(true);
			mIdentityRl.setClickable(true);
		}
	}

	/**
	 * Same codes as verifyJob, but only "-2" changes the row, making it non-clickable; the other
	 * states set the text alone and do not re-enable it.
	 */
	private void verifyName(String trueName) {
		if (trueName.equals("1")) {
			mRealVerifyTV.setText("验证通过");
		} else if (trueName.equals("-2")) {
			mRealVerifyRl.setFocusable(false);
			mRealVerifyRl.setClickable(false);
			mRealVerifyRl.setFocusableInTouchMode(false);
			mRealVerifyTV.setText("审核中");
		} else if (trueName.equals("-1")) {
			mRealVerifyTV.setText("审核未通过");
		} else {
			mRealVerifyTV.setText("未认证");
		}
	}

	@Override
	protected void update(Class<?> cls) {
		if (cls.getName().equals(DCommonData.class.getName())) {
			DCommonData dData = NetDataManager.getInstance().getData(DCommonData.class);
			ResultInfo info = dData.getBean();

			LogUtil.e("YIBI", "------->>update(Class<?> cls)<<--------" + info.result.resultCode);

			// 0 is success. Any other code posts MSG_DATASET_FAIL with the server's message.
			if (info.result.resultCode == 0) {
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
			} else {
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		} else if (cls.getName().equals(DTUserData.class.getName())) {
			// On a successful fetch the views are filled from the server data at once, then the
			// data is synced to User and stored in UserDataUtil. Only if the sync succeeds is
			// mUserBean reloaded and MSG_ACTION_SUCCESS posted to redraw from the stored copy.
			DTUserData dcData = NetDataManager.getInstance().getData(DTUserData.class);
			TUserInfo userInfo = dcData.getBean();
			if (userInfo != null) {
				if(userInfo.result.resultCode == 0){
					setDataToView(userInfo.data);
					LogUtil.e("update", "mUserBean.verify_truejob-1---"+mUserBean.verify_truejob);
					LogUtil.e("update", "userInfo.data.verify_truejob-1---"+userInfo.data.verify_truejob);
					
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					boolean suc = User.getInstance().syncUser(this, userInfo.data);
					
					UserDataUtil.getInstance().setUserBean(userInfo.data);
					
					if (suc) {
						mUserBean = UserDataUtil.getInstance().getUserBean();
						mHandlerEx.sendEmptyMessage(CommonDefine.MSG_ACTION_SUCCESS);
					}
				}else{
					// These failure posts carry no object, unlike the save failure above, so the
					// handler gets no message text to toast.
					mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
				}
			} else {
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
			}
		}
	}

	/**
	 * Picks the largest unit under which the size is at least 1 and formats it with two decimals:
	 * 1536 gives 1536/1024 = 1.5, shown as "1.50KB", and 512 gives "512.00B". Zero returns early
	 * because the "#.00" pattern would format it as ".00".
	 */
	private static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0)
			return "0B";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 获取指定文件或指定目录的大小
	 * 
	 * @param filePath
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return FormetFileSize(blockSize);
	}

	/**
	 * Walks the tree depth-first, adding each file's size and recursing into each subdirectory.
	 */
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSizes(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Reads the size as the open stream's available() count; for a missing path it creates an
	 * empty file there and returns 0.
	 */
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 上传文件
	 * 
	 * @param path
	 *            上传的路径
	 * @param url
	 */
	public void uploadFile(String path, final String url) throws Exception {
		LogUtil.e("tag", "========>>>上传uploadFile  file<<<========" + getAutoFileOrFilesSize(path));

		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();

		params.put(CommonDefine.TASK_UPLOAD_PHOTO[1],
				UserDataUtil.getInstance().getUserToken());
		File file = new File(path);
		try {
			params.put("photo", file);
		} catch (Exception e) {
			System.out.println("文件不存在----------");
		}

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.e("tag", "========>>开始上传uploadFile<<<========");
				mDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtil.e("tag", "onSuccess-------->>statusCode:" + statusCode + "--->>responseBody:"
						+ new String(responseBody) + "");
				// Only an HTTP 200 body is parsed; any other status counted as success does
				// nothing here.
				if (statusCode == 200) {
					LogUtil.e("tag", "-------->>statusCode:" + statusCode + "--->>responseBody:"
							+ new String(responseBody) + "");
					ImageInfo info = JsonImp.toObject(new String(responseBody), ImageInfo.class);
					if (info == null) {
						LogUtil.e("tag", "onSuccess-------->>info 空");
					} else {
						LogUtil.e("tag", "onSuccess-------->>info 不为空");
					}
					// A body that does not parse, or has no result block, is reported as a network
					// failure and stops here; onFinish still closes the dialog.
					if (info == null || info.result == null) {
						LogUtil.e("tag", "onSuccess-------->>info.result 空");
						Toast.makeText(UserSettingAct.this, "头像上传失败，请检查网络状况", Toast.LENGTH_SHORT).show();
						return;
					} else {
						LogUtil.e("tag", "onSuccess-------->>info.result 不为空");
					}

					// A resultCode of 0 means the first entry of data holds the new icon URLs in
					// three sizes; they go into mUserBean and are synced through User. If the sync
					// succeeds, the view reloads the medium icon from UserDataUtil.
					if (info.result.resultCode == 0) {
						ImageInfo.Data data = info.data.get(0);

						mUserBean.icon = data.icon;
						mUserBean.icon_middle = data.icon_middle;
						mUserBean.icon_large = data.icon_large;

						boolean isSuc = User.getInstance().syncUser(UserSettingAct.this,
								mUserBean);

						LogUtil.e("tag", "uploadFile isSuc----->" + isSuc);
						if (isSuc) {
							ImageLoader.getInstance().displayImage(
									UserDataUtil.getInstance().getUserIcon_middle(), mPhoteIV,
									options);
						}
					} else {
						Toast.makeText(UserSettingAct.this, info.result.msg + "", Toast.LENGTH_SHORT).show();
					}
					LogUtil.e("tag", "uploadFile----->" + info.result.resultCode);
					LogUtil.e("tag", "uploadFile----->" + mUserBean.icon_middle);
					LogUtil.e("tag", "uploadFile----->"
							+ UserDataUtil.getInstance().getUserIcon_middle());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				error.printStackTrace();
				LogUtil.e("tag", "onFailure-------->>");

				Toast.makeText(UserSettingAct.this, "头像上传失败，请检查网络状况", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.e("tag", "========>>>上传完成uploadFile<<<========");
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}

		});
	}

}
