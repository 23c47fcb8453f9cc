/*
 * Shows the signed-in user's profile tab: avatar, nickname and bio, plus six rows that each open
 * another screen. onCreateView inflates the layout, and initUI binds views and click listeners
 * before initData sets the title. onResume then fills the avatar and text from UserDataUtil each
 * time the tab returns to the foreground, so edits made in the opened screens appear on return.
 * onClick starts an activity chosen by the clicked row's id.
 */
package com.calsano.yibi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.CircleImageView;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UserFragment extends AbsFragment implements View.OnClickListener {
	
	private View mView;
	private TextView mTitleTV;
	private TextView mNikeName;
	private TextView mBioTV;
	private CircleImageView mPhotoIV;
	
	/**
	 * Refreshed on each onResume and passed to the account screen; it may be null if UserDataUtil
	 * has no bean.
	 */
	private UserBean mUserBean;
	private DisplayImageOptions options;
	@Override
	protected void onHandleMessage(Message msg) {

	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with an inflater from the activity's system service, not the one
		// passed in, and is not attached to the container, as the fragment framework requires.
		mView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.fragment_user, container, false);
		// initUI must run first: initData writes to mTitleTV, which stays null until initUI looks
		// it up.
		initUI();
		initData();
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("YIBI", "-----imageLoad---->>"+UserDataUtil.getInstance().getUserIcon_middle());
		
		 // The image loader is re-initialised with default settings on every resume, before any
		 // image is requested.
		 ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
		 
	
			// The default photo covers an empty address, loading and failure, and both caches are
			// off, so the avatar is fetched again on each resume and a changed avatar shows at
			// once.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.user_my_photo_default_icon)
	
			.showImageOnLoading(R.drawable.user_my_photo_default_icon) 

				
					.showImageOnFail(R.drawable.user_my_photo_default_icon)
					.cacheInMemory(false).cacheOnDisk(false).build();
		
		
		LogUtil.e("tag", "UserDataUtil.getInstance().getUserIcon_middle()----->"+UserDataUtil.getInstance().getUserIcon_middle());
		ImageLoader.getInstance().displayImage(UserDataUtil.getInstance().getUserIcon_middle(),mPhotoIV,options );
		
		
		mUserBean = UserDataUtil.getInstance().getUserBean();
		if (mUserBean != null) {
			// Appending "" turns a null nickname into the text "null" rather than passing null to
			// setText.
			mNikeName.setText(mUserBean.nickname + "");
			// An empty bio leaves the view's current text in place instead of clearing it.
			if (!TextUtils.isEmpty(mUserBean.bio)) {
				mBioTV.setText(mUserBean.bio + "");
			}
		}

	}

	@Override
	protected void initUI() {
		LinearLayout mBackBtn =(LinearLayout) mView.findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) mView.findViewById(R.id.title_tv);
		RelativeLayout phoneRL = (RelativeLayout)mView.findViewById(R.id.user_photo_rl);
		RelativeLayout taskRL = (RelativeLayout)mView.findViewById(R.id.nav_user_task_rl);
		RelativeLayout accountRL = (RelativeLayout)mView.findViewById(R.id.nav_user_account_rl);
		RelativeLayout collectRL = (RelativeLayout)mView.findViewById(R.id.nav_user_collect_rl);
		RelativeLayout papersRL = (RelativeLayout)mView.findViewById(R.id.nav_user_papers_rl);
		RelativeLayout settingRL = (RelativeLayout)mView.findViewById(R.id.nav_user_setting_rl);
		mPhotoIV = (CircleImageView) mView.findViewById(R.id.setting_user_icon_iv);
		mNikeName = (TextView)mView.findViewById(R.id.nav_user_nikename_tv);
		mBioTV = (TextView)mView.findViewById(R.id.nav_user_bio_tv);
		// INVISIBLE hides the back button but keeps its space in the title bar, so the title stays
		// in the same position.
		mBackBtn.setVisibility(View.INVISIBLE);
		
		phoneRL.setOnClickListener(this);
		taskRL.setOnClickListener(this);
		accountRL.setOnClickListener(this);
		collectRL.setOnClickListener(this);
		papersRL.setOnClickListener(this);
		settingRL.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTitleTV.setText(getActivity().getResources().getString(R.string.nav_user));
	}

	@Override
	protected void update(Class<?> cls) {

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.user_photo_rl:
			Intent intent = new Intent(getActivity(), UserSettingAct.class);
			startActivity(intent);
			break;
		case R.id.nav_user_task_rl:
			Intent taskIntent = new Intent(getActivity(), MyTaskAct.class);
			startActivity(taskIntent);
			break;
		case R.id.nav_user_account_rl:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), MyAccountAct.class);
			// Sends the bean read at the last onResume, which is null if none was available then.
			intent1.putExtra("userbean", mUserBean);
			startActivity(intent1);
			break;
		case R.id.nav_user_collect_rl:
			Intent intent2 = new Intent(getActivity(), MyCollectAct.class);
			startActivity(intent2);
			break;
		case R.id.nav_user_papers_rl:
			Intent intent3 = new Intent(getActivity(), MyCertificatesActivity.class);
			startActivity(intent3);
			break;
		case R.id.nav_user_setting_rl:
			Intent intent4 = new Intent(getActivity(), MySettingAct.class);
			startActivity(intent4);
			break;
		

		default:
			break;
		}
	}

}
