/*
 * Implements the login screen: it reads a user name and password, rejects empty input with hints,
 * and passes valid input through doLogin to JPMUserManager. The server result arrives in update(),
 * which turns it into messages on mHandlerEx. onHandleMessage shows toasts, dismisses the loading
 * dialog, and on success starts the chat-server login through hxLogin and opens MainActivity.
 * mDialog and the mLock flag are shared by these steps. onResume must run before a login, because
 * it sets mUserManager and gives it the handler.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.calsano.yibi.framework.json.data.UserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DUserData;
import com.calsano.yibi.hx.HXSDKHelper;
import com.calsano.yibi.hx.HXUser;
import com.calsano.yibi.hx.UserDao;
import com.calsano.yibi.hx.YBHXSDKHelper;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.CircleImageView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.MD5;
import com.calsano.yibi.utils.UserDataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {
    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private CircleImageView mCircleImageView;
    private EditText mUserET = null;
    private EditText mPasswordET = null;
    private Button mLoginBtn = null;
    private LinearLayout mForgetPwdLL = null;
    /**
     * Assigned in onResume, not onCreate, so it stays null until the activity first resumes;
     * doLogin dereferences it.
     */
    private JPMUserManager mUserManager;
    /**
     * Created once in initUI, shown by doLogin and dismissed by the result branches of
     * onHandleMessage.
     */
    private Dialog mDialog;
    /**
     * Set by doLogin so that repeated calls start only one request. Cleared by every login button
     * press and by showDialog after a rejected login.
     */
    private boolean mLock = false;
    // 头像加载配置
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        // Pixel sizes are multiplied by density before logging: a 1080 px wide screen at density
        // 3.0 is logged as 3240.
        screenWidth = (int) (screenWidth * density);
        screenHeight = (int) (screenHeight * density);
        LogUtil.e("YIBI", "screenWidth=" + screenWidth + "--screenHeight=" + screenHeight);
        // initUI must come first, because initData writes to mTitleTV and mCircleImageView, which
        // initUI looks up.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        mDialog = DialogUtils.ShowLoadingDialog(this, "", false);
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mCircleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        mUserET = (EditText) findViewById(R.id.login_input_user_et);
        mPasswordET = (EditText) findViewById(R.id.login_input_password_et);
        mForgetPwdLL = (LinearLayout) findViewById(R.id.login_forget_password_ll);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        // All three clickable views route to onClick, which tells them apart by view id.
        mForgetPwdLL.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTV.setText(getResources().getString(R.string.actionbar_yibi));
        // The image loader is initialised and the avatar requested only when a user token is
        // already stored; otherwise mCircleImageView is left as it is.
        if (!TextUtils.isEmpty(UserDataUtil.getInstance().getUserToken())) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            // Memory and disk caching are both off, so the middle-size avatar is fetched on every
            // display. The default photo drawable is shown while loading and on failure.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.main_user_photo_default)
                    .showImageOnFail(R.drawable.main_user_photo_default).cacheInMemory(false).cacheOnDisk(false)
                    .build();
            ImageLoader.getInstance().displayImage(UserDataUtil.getInstance().getUserIcon_middle(), mCircleImageView, options);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserManager = JPMUserManager.getInstance(this);
        // The handler is handed to the shared manager again on every resume.
        mUserManager.setmParentHandler(mHandlerEx);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Behaves like the title-bar back button: it returns to StartActivity and finishes this
        // screen.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    protected void update(Class<?> cls) {
        // Classes are compared by name, so only a DUserData update is handled and other data
        // classes are ignored.
        if (cls.getName().equals(DUserData.class.getName())) {
            DUserData dcData = NetDataManager.getInstance().getData(DUserData.class);
            UserInfo userInfo = dcData.getBean();
            // A resultCode of 0 means the server accepted the login. Any other code forwards the
            // server's msg as MSG_SERVICE_NOTIFY_FAIL.
            if (userInfo.result.resultCode == 0) {
                // Login suc
                if (dcData.getBean().data.size() > 0) {
                    // 插入数据库， 取自己的userdao
                    LogUtil.e("YIBI", "----->>>>>>>>>>>insert userdao<<<<<<<<<<----");
                    // Only the first entry of the data list is saved locally. On success the
                    // server message is sent as MSG_SERVICE_NOTIFY_SUC, and the return skips the
                    // fallback failure below.
                    boolean suc = User.getInstance().syncUser(LoginActivity.this, userInfo.data.get(0));
                    if (suc) {
                        LogUtil.e("YIBI", "-----insert userdao---->>" + suc);
                        sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_SUC, userInfo.result.msg);
                        return;
                    }
                }
                // 没有用户数据或本地保存失败
                mHandlerEx.sendEmptyMessage(CommonDefine.MSG_ACTION_FAIL);
            } else {
                sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL, userInfo.result.msg);
            }
        }
    }

    /**
     * 登录
     */
    public synchronized void doLogin(HashMap<String, String> map) {
        // The check and set of mLock run inside a synchronized method, so only one caller can
        // start a request. A call made while the flag is set is dropped without notice.
        if (!mLock) {
            mLock = true;
            mDialog.show();
            mUserManager.login(this, map);
        }
    }

    /**
     * 调用环信登录
     * 
     * @param map
     */
    public void hxLogin(HashMap<String, String> map) {
        // The map must use the keys currentUsername and currentPassword, as onHandleMessage builds
        // it. A missing key gives null here.
        final String currentUsername = map.get("currentUsername");
        final String currentPassword = map.get("currentPassword");
        LogUtil.e("currentUsername--->" + currentUsername);
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.i("------------>>>huanxin login success<<<--------------");
                // The credentials are stored in the application only after the chat server accepts
                // them.
                JPMApplication.getInstance().setUserName(currentUsername);
                JPMApplication.getInstance().setPassword(currentPassword);

                try {
                    // ** manually load all local groups and conversations in case we are auto login
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 处理好友和群组
                    Log.e("EMChat", "登陆聊天服务器成功！");
                    // process contact
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If loading groups, conversations or contacts throws, the chat session is
                    // logged out and a failure toast is shown on the UI thread. The return then
                    // skips the nickname update.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            YBHXSDKHelper.getInstance().logout(true, null);
                            Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(currentUsername);
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                Log.e("EMChat", "登陆聊天服务器失败！");
                // Both callbacks wrap toasts in runOnUiThread, so they appear on the main thread
                // whichever thread the SDK calls from.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.Login_failed) + message + "---" + code,
                                Toast.LENGTH_SHORT).show();
                        System.out.println(getString(R.string.Login_failed) + message + "---" + code);
                    }
                });
            }
        });
    }

    /**
     * 获取群聊和联系人，并存入内存跟数据库
     */
    private void initializeContacts() {
        // Builds three fixed entries keyed by their user names: item_new_friends, item_groups and
        // item_robots, each with a localised nick. Because the keys are fixed, each entry appears
        // once in the map.
        Map<String, HXUser> userlist = new HashMap<String, HXUser>();
        // 添加user"申请与通知"
        HXUser newFriends = new HXUser();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        HXUser groupUser = new HXUser();
        String strGroup = getResources().getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"Robot"
        HXUser robotUser = new HXUser();
        String strRobot = getResources().getString(R.string.robot_chat);
        robotUser.setUsername("item_robots");
        robotUser.setNick(strRobot);
        robotUser.setHeader("");
        userlist.put("item_robots", robotUser);
        // 存入内存
        ((YBHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(LoginActivity.this);
        // The same map values are copied into a list for UserDao, so the in-memory contact list
        // and the database receive identical entries.
        List<HXUser> users = new ArrayList<HXUser>(userlist.values());
        dao.saveContactList(users);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_password_ll: {
                startActToPwd();
            }
                break;
            case R.id.login_btn: {
                // Clearing mLock on every press means each tap with valid input reaches the
                // request step in doLogin.
                mLock = false;
                String userName = mUserET.getText().toString().trim();
                String passWord = mPasswordET.getText().toString().trim();
                // Input is trimmed, so all-space input counts as empty. The user name is checked
                // first, so with both fields empty only the user-name hint appears.
                if (TextUtils.isEmpty(userName)) {
                    mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
                } else {
                    if (TextUtils.isEmpty(passWord)) {
                        mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The parameter keys come from CommonDefine.LOGIN_PARAMS, at index 0 for
                        // the name and index 1 for the password.
                        map.put(CommonDefine.LOGIN_PARAMS[0], userName);
                        map.put(CommonDefine.LOGIN_PARAMS[1], passWord);
                        doLogin(map);
                    }
                }
            }
                break;
            case R.id.btn_left_ll:
                startActivity(new Intent(this, StartActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case CommonDefine.MSG_GET_DATA_ERROR: {
                // The sender must put a String in obj, because it is cast and shown as the toast
                // text.
                String errorMsg = (String) msg.obj;
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
                break;
            case CommonDefine.MSG_DATASET_NOTIFY_1: {
                Toast.makeText(this, R.string.toast_hint_1, Toast.LENGTH_SHORT).show();
            }
                break;
            case CommonDefine.MSG_DATASET_NOTIFY_2: {
                Toast.makeText(this, R.string.toast_hint_2, Toast.LENGTH_SHORT).show();
            }
                break;
            case CommonDefine.MSG_SERVICE_NOTIFY_SUC: {
                String contentSuc = (String) msg.obj;
                // With an empty success message nothing happens: the dialog stays shown and the
                // screen stays open.
                if (!TextUtils.isEmpty(contentSuc)) {
                    LogUtil.e("YIBI", "----->>>>>>>>>>>Login hx<<<<<<<<<<----");
                    // Login hx
                    UserBean userBean = UserDataUtil.getInstance().getUserBean();
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    // The chat account is the uid, and its password is the MD5 of the user name.
                    // startAct follows right after hxLogin; the chat outcome is reported only
                    // through hxLogin's callback.
                    map2.put("currentUsername", userBean.uid);
                    map2.put("currentPassword", MD5.GetMD5Code(userBean.getUsername()));
                    hxLogin(map2);
                    mDialog.dismiss();
                    Toast.makeText(this, contentSuc, Toast.LENGTH_SHORT).show();
                    startAct();
                }
            }
                break;
            case CommonDefine.MSG_SERVICE_NOTIFY_FAIL: {
                String contentFail = (String) msg.obj;
                if (!TextUtils.isEmpty(contentFail)) {
                    mDialog.dismiss();
                    // showDialog also clears mLock, so the user can retry after a rejected login.
                    // An empty failure message leaves the dialog shown.
                    showDialog(-1, contentFail);
                    Toast.makeText(this, contentFail, Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case CommonDefine.MSG_ACTION_FAIL: {
                // Reached from update when the server returned no user data or the local save
                // failed.
                mDialog.dismiss();
                Toast.makeText(this, R.string.toast_hint_3, Toast.LENGTH_SHORT).show();
            }
                break;
            default:
                break;
        }
    }

    // 启动主页面
    public void startAct() {
        // finish() takes this screen off the back stack, so back from MainActivity does not return
        // to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // 启动找回密码页面
    public void startActToPwd() {
        // Unlike startAct, this does not finish, so back returns to the login screen.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", 1); // 统一传递参数标志， 区分是注册还是密码找回
        intent.putExtra("user_id", "");
        startActivity(intent);
    }

    /**
     * Besides showing the hint, this is the only place outside the login button handler that
     * releases mLock.
     */
    private void showDialog(int code, final String mag) {
        DialogUtils.showHintDialog(this, code, mag, null, false);
        mLock = false;
    }
}
