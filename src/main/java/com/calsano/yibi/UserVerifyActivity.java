/*
 * Collects a user's real-name verification details (photo, name, identity, city, industry, company
 * and job) and posts them to the server as a multipart request. Saved user data fills the form
 * first. Editing screens send changed values back as UserEvent posts on the main thread, and the
 * camera and crop results supply the photo. After an accepted upload the user data is fetched
 * again, update syncs it locally, and onHandleMessage shows the outcome. verifyDeal must call
 * getText before verify, because isSameInfo and uploadFile read the fields that getText fills.
 */
package com.calsano.yibi;

import android.app.AlertDialog;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.common.Value;
import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.Default_ResultInfo;
import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpClient;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpResponseHandler;
import com.calsano.yibi.framework.net.loadimage.RequestParams;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.ActionSheetDialog;
import com.calsano.yibi.ui.event.IConfirmOnClick;
import com.calsano.yibi.ui.event.UserEvent;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.calsano.yibi.utils.WebDefine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 个人认证界面
 */
public class UserVerifyActivity extends AbsActivity implements
		View.OnClickListener {

	// 是否认证标记
	private boolean isVerified = false;
	// 提交锁，防止重复提交
	private boolean mLock = false;
	// 界面来源类型
	private static final int REALNAME_VERIFY = 0;
	/**
	 * GOODIDEA_VERIFY makes the alert dialog's OK button return RESULT_OK to the caller.
	 * WITHDRAW_VERIFY makes the back button open MainActivity before finishing.
	 */
	private static final int GOODIDEA_VERIFY = 1;
	private static final int WITHDRAW_VERIFY = 3;

	private ImageView mTopRightIB;
	private Button mVerifyBtn;
	private Dialog mDialog;
	private JPMUserManager mUserManager;
	private UserBean mUserBean;
	private ImageView iv_picture;
	private TextView tv_identity;
	private TextView tv_city;
	private TextView tv_industry;
	private TextView tv_name;
	private TextView tv_company;
	private TextView tv_jop;
	private ImageView iv_name;
	private TextView mTitleTV;
	private String name;
	private String company;
	private String groupid;
	private String city;
	private String jop;
	private String industry;
	private DisplayImageOptions options;
	private String path;
	/**
	 * Holds the "type" extra read in initUI. It chooses the top-right button's visibility, the
	 * back button's target and the target of the alert dialog's OK button.
	 */
	private int mType;

	private final String TEMP_IMAGE_FILE_NAME = "yibi_temp_verifyImage.jpg";
	private final String IMAGE_FILE_NAME = "yibi_verifyImage.jpg";
	/**
	 * tempFile receives the full camera photo. avatarFile receives the 200x200 crop and is always
	 * the file that uploadFile attaches.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + TEMP_IMAGE_FILE_NAME);
	private File avatarFile = new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_FILE_NAME);
	
	@SuppressWarnings("unused")
	private boolean mDataIsChange = false;
	/**
	 * Set only when a crop returns data. It lets an unverified user pass the photo check, and
	 * isSameInfo always counts it as a change.
	 */
	private boolean avatarFileFlag = false;
	/**
	 * Holds the success hint dialog shown after an accepted upload. Confirming it runs
	 * confirmOnClick, which finishes the screen.
	 */
	private AlertDialog dialog;

	@Override
	protected void onHandleMessage(Message msg) {
		// MSG_DATASET_NOTIFY_1 to MSG_DATASET_NOTIFY_5 show fixed hints. MSG_SERVICE_NOTIFY_SUC also
		// closes the loading dialog after the user data has been synced. MSG_SERVICE_NOTIFY_FAIL only
		// shows the server message.
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_NOTIFY_1:
			Toast.makeText(UserVerifyActivity.this, R.string.verify_toast_hint_1, Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_DATASET_NOTIFY_2:
			Toast.makeText(UserVerifyActivity.this, R.string.verify_toast_hint_2, Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_DATASET_NOTIFY_3:
			Toast.makeText(UserVerifyActivity.this, R.string.verify_toast_hint_3, Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_DATASET_NOTIFY_4:
			Toast.makeText(UserVerifyActivity.this, R.string.verify_toast_hint_4, Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_DATASET_NOTIFY_5:
			Toast.makeText(UserVerifyActivity.this, R.string.verify_toast_hint_5, Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_SERVICE_NOTIFY_SUC:
			String content = (String) msg.obj;
			if(!TextUtils.isEmpty(content)){
				Toast.makeText(UserVerifyActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			mDialog.dismiss();
			break;
		case CommonDefine.MSG_SERVICE_NOTIFY_FAIL:
			String netErr = (String) msg.obj;
			if(!TextUtils.isEmpty(netErr)){
				Toast.makeText(UserVerifyActivity.this, netErr, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userverify);
		// Registration lasts until onDestroy, so onEventMainThread receives edits from the editing
		// screens while this screen is alive. initUI runs before initData because initData writes
		// into the views that initUI looks up.
		EventBus.getDefault().register(this);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {

		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to REALNAME_VERIFY when the extra is absent.
			mType = intent.getIntExtra("type", REALNAME_VERIFY);
		}
		// Created hidden. It is shown by the upload's onStart and by doVerify, and dismissed in
		// onFinish, update and onHandleMessage.
		mDialog = DialogUtils.ShowLoadingDialog(UserVerifyActivity.this, "",
				false);
		LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		LinearLayout mTopRightBtn = (LinearLayout) findViewById(R.id.btn_right_ll);
		mTopRightIB = (ImageView) mTopRightBtn.findViewById(R.id.right_btn);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mTitleTV.setText(getResources().getString(
				R.string.actionbar_user_verify));
		// 身份
		tv_identity = (TextView) findViewById(R.id.tv_identity);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_name = (ImageView) findViewById(R.id.iv_name);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_jop = (TextView) findViewById(R.id.tv_jop);
		mVerifyBtn = (Button) findViewById(R.id.user_verify_btn);

		// The top-right home button is made visible only for REALNAME_VERIFY. Other types keep the
		// layout's own visibility.
		if (REALNAME_VERIFY == mType) {
			mTopRightBtn.setVisibility(View.VISIBLE);
		}

		mBackBtn.setOnClickListener(this);
		mTopRightBtn.setOnClickListener(this);
		mVerifyBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// mUserBean and options must both be ready before setVerifyInfoToView, which reads
		// mUserBean and passes options to displayImage.
		mUserBean = UserDataUtil.getInstance().getUserBean();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// With memory and disk caching turned off, the visitcard image is fetched again each time
		// it is displayed.
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.user_my_photo_default_icon)
				.showImageOnFail(R.drawable.user_my_photo_default_icon)
				.showImageForEmptyUri(R.drawable.user_my_photo_default_icon)
				.cacheInMemory(false).cacheOnDisk(false).build();
		setVerifyInfoToView();
		mTopRightIB.setImageDrawable(getResources().getDrawable(
				R.drawable.top_home_click));
		mUserManager = JPMUserManager.getInstance(this);
		// Routes the shared manager's replies to this activity's handler. gerUserData sets it
		// again before each fetch.
		mUserManager.setmParentHandler(mHandlerEx);
	}

	/**
	 * 身份id转换为显示文字
	 * 
	 * @param groupid
	 * @return
	 */
	private String getGroupidStr(String groupid) {

		// Only ids "1" and "10" are mapped to labels. Any other value, including null, is returned
		// as it is, so "5" is shown as "5".
		if ("1".equals(groupid)) {
			groupid = "作者";
		} else if ("10".equals(groupid)) {
			groupid = "记者";
		}

		return groupid;
	}

	private String getGroupidId(String groupid) {
		// Reverses getGroupidStr. Any other label gives null, so a raw id left on screen, such as
		// "5", becomes null and verifyDeal rejects it as an empty identity.
		String id = null;
		if ("作者".equals(groupid)) {
			id = "1";
		} else if ("记者".equals(groupid)) {
			id = "10";
		}
		return id;
	}

	/**
	 * 实名认证信息显示到界面<br>
	 * 如果已经认证,填写的信息为本地保存的用户信息
	 * 
	 */
	private void setVerifyInfoToView() {
		if (!TextUtils.isEmpty(mUserBean.verify_truejob)) {
			// A verify_truejob of "1" or "-1" counts as verified and fills the form. Any other
			// non-empty value leaves isVerified false and the form blank.
			if ("1".equals(mUserBean.verify_truejob) || "-1".equals(mUserBean.verify_truejob)) {
				try {
					// A verify_truename of "1" locks the name row: its arrow is hidden, and the
					// row can no longer be focused or clicked.
					if (!TextUtils.isEmpty(mUserBean.verify_truename)
							&& "1".equals(mUserBean.verify_truename)) {
						iv_name.setVisibility(View.INVISIBLE);
						RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
						rl_name.setFocusable(false);
						rl_name.setFocusableInTouchMode(false);
						rl_name.setClickable(false);
					}
					isVerified = true;
					ImageLoader.getInstance().displayImage(mUserBean.visitcard,iv_picture, options);
					tv_name.setText(mUserBean.realname);
					tv_identity.setText(getGroupidStr(mUserBean.groupid));
					tv_city.setText(mUserBean.city);
					tv_industry.setText(mUserBean.industry);
					tv_company.setText(mUserBean.company);
					tv_jop.setText(mUserBean.occupation);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			isVerified = false;
		}

	}

	/**
	 * 认证信息提交前判断是否和上次一致<br>
	 * 先判断是否有修改过头像
	 * 
	 * @return
	 */
	private boolean isSameInfo() {
		 
		// Precondition: getText has run and every field is non-null, which the empty checks in
		// verifyDeal ensure. groupid is compared as an id, not as a label, and a newly cropped
		// photo always counts as a change.
		return !avatarFileFlag && name.equals(mUserBean.realname)
				&& company.equals(mUserBean.company)
				&& groupid.equals(mUserBean.groupid)
				&& city.equals(mUserBean.city)
				&& industry.equals(mUserBean.industry)
				&& jop.equals(mUserBean.occupation);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When no mobile number is bound, the alert is shown with code -1, so its text is the
		// message passed here. Its OK button then routes by mType.
		if (TextUtils.isEmpty(UserDataUtil.getInstance().getUserBean().mobile)) {
			showDialog(-1, "没有绑定手机号");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_picture:
			showPictureActionSheet();
			break;
		case R.id.rl_name:

			LogUtil.i("tag", "++++++++++++点击了姓名++++++++++++");
			// Edit results come back as a UserEvent with the same type code (USER_NAME,
			// USER_COMPANY or USER_JOP), handled in onEventMainThread.
			showEditActivity(Value.USER_NAME);
			break;
		case R.id.rl_identity:
			showProvinceActivity(Value.USER_IDENTITY);
			break;
		case R.id.rl_city:
			showProvinceActivity(Value.USER_PROVINCE);
			break;
		case R.id.rl_industry:
			showProvinceActivity(Value.USER_INDUSTRY);
			break;
		case R.id.rl_company:
			LogUtil.i("tag", "++++++++++++点击了公司++++++++++++");
			showEditActivity(Value.USER_COMPANY);
			break;
		case R.id.rl_job:
			LogUtil.i("tag", "++++++++++++点击了职务++++++++++++");
			showEditActivity(Value.USER_JOP);
			break;
		case R.id.user_verify_btn:
			verifyDeal();
			break;
		case R.id.btn_left_ll:
			// Leaving the withdraw flow opens MainActivity first. Every other type simply
			// finishes.
			if (mType == WITHDRAW_VERIFY) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.btn_right_ll:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 编辑信息界面跳转
	 * 
	 * @param type
	 */
	private void showEditActivity(int type) {
		Intent intent = new Intent();
		intent.setClass(this, EditInfoActivity.class);
		intent.putExtra("type", type);
		this.startActivity(intent);
	}

	private void showProvinceActivity(int type) {
		Intent intent = new Intent();
		intent.setClass(this, ProvinceActivity.class);
		intent.putExtra("type", type);
		// onActivityResult has no branch for request code 9, so that result is ignored there.
		startActivityForResult(intent, 9);
	}

	private void showPictureActionSheet() {
		new ActionSheetDialog(UserVerifyActivity.this).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// This must be the same path as tempFile, because the TAKE_PICTURE_FROM_CAMERA
								// result crops tempFile.
								Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),TEMP_IMAGE_FILE_NAME));
								// 指定照相机拍照后图片保存的位置
								openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
								startActivityForResult(openCameraIntent, CommonDefine.TAKE_PICTURE_FROM_CAMERA);
							}
				}).show();
	}

	/**
	 * Called on the main thread for each posted UserEvent while this screen is registered. Unknown
	 * types are ignored, and a null event only reaches the log line.
	 */
	public void onEventMainThread(UserEvent event) {
		if (null != event) {
			switch (event.type) {
			case Value.USER_NAME:
				tv_name.setText(event.value);
				break;
			case Value.USER_COMPANY:
				tv_company.setText(event.value);
				break;
			case Value.USER_JOP:
				tv_jop.setText(event.value);
				break;
			case Value.USER_INDUSTRY:
				tv_industry.setText(event.value);
				break;
			case Value.USER_CITY:
				tv_city.setText(event.value);
				break;
			case Value.USER_IDENTITY:
				tv_identity.setText(event.value);
				break;

			default:
				break;
			}
		}
		LogUtil.i("tag", "++++++++++++++onEventMainThread+++++++++++++++++");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照 (a camera left without a photo changes nothing)
		if (requestCode == CommonDefine.TAKE_PICTURE_FROM_CAMERA && resultCode == RESULT_OK) {
			LogUtil.e("tag", "onActivityResult========>>>相机<<<========");
			startPhotoZoom(Uri.fromFile(tempFile));
		}
		//裁剪后
		else if (requestCode == CommonDefine.CROP_CAMERA_PICTURE) {
			LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片<<<========");
			if (data != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
				iv_picture.setImageBitmap(bitmap);
				avatarFileFlag = true;
				LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片 data != null<<<tempFile.getAbsolutePath())========" + avatarFile.getAbsolutePath());
				LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片 data != null<<<data.getData()========" + data.getData());
			} else {
				LogUtil.e("tag", "onActivityResult========>>>裁剪后的图片 data == null<<<========");
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri 待裁剪图片的Uri
	 */
	private void startPhotoZoom(Uri uri) {

		LogUtil.e("tag", "------->>startPhotoZoom<<--------");
		// Asks the crop activity for a square 1:1 selection, scaled to 200x200 and written to
		// avatarFile. onActivityResult then reads that file, not the returned data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁

		intent.putExtra("crop", "true");
		// 剪裁时要设置的图片的长宽比例，如果不设置宽高比例框会调整为已图片的宽高比列，可以随意调解
		// 宽高的比列
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("output", Uri.fromFile(avatarFile));
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CommonDefine.CROP_CAMERA_PICTURE);
	}

	/**
	 * 获取数据
	 */
	private void getText() {

		// path always points at avatarFile, even when no new photo was cropped in this session.
		path = avatarFile.getAbsolutePath();
		name = tv_name.getText().toString().trim();
		company = tv_company.getText().toString().trim();
		// The identity label on screen is turned back into its id here, so an unmapped label gives
		// null.
		groupid = getGroupidId(tv_identity.getText().toString().trim());
		industry = tv_industry.getText().toString().trim();
		jop = tv_jop.getText().toString().trim();
		city = tv_city.getText().toString().trim();

	}

	/**
	 * 判断是否已经实名认证过：isVerified，然后判断信息是否一致：isSameInfo<br>
	 * 	实名过 而且 信息一致 就直接关闭界面
	 */
	private void verify() {

		LogUtil.e("tag", "submitVerify: isVerified    " + isVerified);
		LogUtil.e("tag", "submitVerify: isSameInfo    " + isSameInfo());
		// A verified user who changed nothing gets a toast and the screen closes without a
		// request. In every other case the data is submitted.
		if (isVerified) {
			if (!isSameInfo()) {
				submitVerify();
			} else {
				Toast.makeText(UserVerifyActivity.this,
						getResources().getString(R.string.same_verify_tip),
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			submitVerify();
		}
	}

	private void submitVerify() {
		// An exception thrown while building the request is printed, and the screen stays open
		// without feedback.
		try {
			uploadFile(path, name, company, groupid, industry, jop, city);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验填写的认证信息，通过后提交
	 */
	private void verifyDeal() {
		getText();
		// The checks run in order, and the first one that fails shows its toast and stops. For
		// example, an unverified user with every text field filled but no cropped photo still sees
		// 照片不能为空.
		if (!avatarFileFlag && !isVerified) {
			Toast.makeText(UserVerifyActivity.this, "照片不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(name)) {
			if (!TextUtils.isEmpty(groupid)) {
				if (!TextUtils.isEmpty(city)) {
					if (!TextUtils.isEmpty(industry)) {
						if (!TextUtils.isEmpty(company)) {
							// A verified user who changes the company must also crop a new photo
							// before the data can be submitted.
							if (isVerified && !company.equals(mUserBean.company) && !avatarFileFlag) {
								Toast.makeText(UserVerifyActivity.this,"修改所在公司信息，需重新上传头像",Toast.LENGTH_LONG).show();
							} else {
								if (!TextUtils.isEmpty(jop)) {
									try {
										verify();
									} catch (Exception e) {
										e.printStackTrace();
									}
	
								} else {
									Toast.makeText(UserVerifyActivity.this,"职务不能为空",Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(UserVerifyActivity.this,"所在公司不能为空",Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UserVerifyActivity.this,"报道行业不能为空",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(UserVerifyActivity.this,"所在城市不能为空",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(UserVerifyActivity.this, "身份不能为空",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(UserVerifyActivity.this, "姓名不能为空",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends the user token, the six text fields and the visitcard file to URL_UPDATE_USER_VERIFY.
	 * The loading dialog is shown in onStart and dismissed in onFinish.
	 */
	public void uploadFile(String path, String nickname, String company,
			String groupid, String industry, String occupation, String city) throws Exception {

		LogUtil.e("tag", "========>>>上传uploadFile  file<<<========");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_token", UserDataUtil.getInstance().getUserToken());
		params.put("nickname", nickname);
		params.put("company", company);
		params.put("groupid", groupid);
		params.put("industry", industry);
		params.put("occupation", occupation);
		params.put("city", city);
		
		File file = new File(path);
		// If the file cannot be attached, the error is printed and the request is still sent
		// without visitcard.
		try {
			params.put("visitcard", file);
		} catch (Exception e) {
			System.out.println("文件不存在----------");
		}
		// 上传地址
		client.post(WebDefine.URL_UPDATE_USER_VERIFY, params,new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.e("tag", "========>>开始上传uploadFile<<<========");
				mDialog.show();
			};

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtil.e("tag",
						"onSuccess-------->>statusCode:" + statusCode
								+ "--->>responseBody:"
								+ new String(responseBody));
				// Only status 200 is parsed. A resultCode of 0 triggers the data refetch and the
				// success dialog, and any other code forwards the server message as
				// MSG_SERVICE_NOTIFY_FAIL.
				if (statusCode == 200) {
					LogUtil.e("tag", "-------->>statusCode:" + statusCode
							+ "--->>responseBody:" + new String(responseBody));
					Default_ResultInfo info = JsonImp.toObject(new String(responseBody), Default_ResultInfo.class);
					if (info.result.resultCode == 0) {
						gerUserData();
						dialog = DialogUtils.showHintDialog(UserVerifyActivity.this, 0,getResources().getString(R.string.submit_succeed), null, true,false,confirmOnClick);
					} else {
						sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL,info.result.msg);
					}
					LogUtil.e("tag", "uploadFile----->" + info.result.resultCode);
				}
			}
			

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				error.printStackTrace();
				LogUtil.e("tag", "onFailure-------->>");
				// A network failure only shows a toast. onFinish still closes the loading dialog
				// afterwards.
				Toast.makeText(UserVerifyActivity.this, "上传失败，请检查网络状况",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				LogUtil.e("tag", "========>>>上传完成uploadFile<<<========");
				// Runs after both success and failure, so the loading dialog never stays open once
				// the request ends.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

		});
	}
	
	/**
	 * Closes the screen when the success hint dialog is confirmed.
	 */
	private IConfirmOnClick confirmOnClick = new IConfirmOnClick(){

		@Override
		public void confirmOnClick() {
			finish();
		}
		
	};

	private void gerUserData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The token is the only parameter, placed under the first key of REAL_NAME_PARAMS.
		map.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		mUserManager.setmParentHandler(mHandlerEx); // ProvinceActivity pointed the shared manager at its own handler
		mUserManager.getUserData(this, map);
	}

	/**
	 * @param map
	 */
	synchronized public void doVerify(HashMap<String, String> map) {
		// mLock blocks repeat calls until showDialog clears it. Because the method is
		// synchronized, two threads cannot both pass the check.
		if (!mLock) {
			mLock = true;
			mDialog.show();
			mUserManager.UpdateUserVerify(this, map);
		}
	}

	private void showDialog(int code, String msg) {
		showAlertDialog(code, msg);
		// Clears the submit lock after a dialog is shown, so that doVerify can run again.
		mLock = false;
	}

	private void showAlertDialog(int code, String msg) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog cannot be cancelled, so only its OK button closes it.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_view);
		ImageView showIV = (ImageView) window
				.findViewById(R.id.dialog_show_iv);
		TextView tipTextView = (TextView) window
				.findViewById(R.id.dialog_show_tv);
		// Code 0 shows the fixed dialog_msg1 text and ignores msg. Any other code shows msg with
		// the error icon.
		if (code == 0) {
			showIV.setImageDrawable(getResources().getDrawable(
					R.drawable.dialog_show_top_right));
			tipTextView.setText(getString(R.string.dialog_msg1));
		} else {
			showIV.setImageDrawable(getResources().getDrawable(
					R.drawable.dialog_show_top_wrong));
			tipTextView.setText(msg);
		}
		Button okBtn = (Button) window.findViewById(R.id.dialog_ok_btn);
		okBtn.setText(getResources().getString(R.string.dialog_ok));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GOODIDEA_VERIFY returns RESULT_OK with an empty "jobverify" extra. An mType of 2
				// opens BindMobleAct and keeps this screen open. Every other type opens
				// MainActivity and finishes.
				if (mType == GOODIDEA_VERIFY) {
					Intent intent = new Intent();
					intent.putExtra("jobverify", "");
					setResult(RESULT_OK, intent);
					dlg.dismiss();
					finish();
				} else if (mType == 2) {
					Intent intent = new Intent(UserVerifyActivity.this,BindMobleAct.class);
					startActivity(intent);
					dlg.dismiss();
				} else {
					Intent intent = new Intent(UserVerifyActivity.this,MainActivity.class);
					startActivity(intent);
					dlg.dismiss();
					finish();
				}

			}

		});
	}

	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("YIBI", "---------update(Class<?> cls)----------");

		// Only DTUserData replies are handled here. MSG_SERVICE_NOTIFY_SUC is sent only when the local
		// sync succeeds.
		if (cls.getName().equals(DTUserData.class.getName())) {
			// The loading dialog is dismissed before the result is checked, so any DTUserData
			// reply closes it.
			mDialog.dismiss();
			DTUserData dcData = NetDataManager.getInstance().getData(DTUserData.class);
			TUserInfo userInfo = dcData.getBean();
			if (userInfo.result.resultCode == 0) {
				mDialog.dismiss();
				// If the local sync fails, no message is sent and no toast appears.
				boolean suc = User.getInstance().syncUser(this, userInfo.data);
				if (suc) {
					LogUtil.e("YIBI", "----->>>>>>>>>>>UserSettingAct insert userdao<<<<<<<<<<----" + suc);
					sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_SUC,userInfo.result.msg);
				}
			} else {
				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL,userInfo.result.msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so no events are delivered after the screen is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

}
