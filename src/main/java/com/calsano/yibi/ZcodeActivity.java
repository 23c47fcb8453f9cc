/*
 * Shows the image whose source is passed in the "zcode" intent extra. Tapping that image area
 * closes the screen. On every resume it re-reads the extra and gives the JPMTaskManager singleton
 * this screen's handler. A certificate detail request sends the user token and a "tid". If the
 * reply succeeds, update() stores it and the handler's MSG_DATASET_SUCCEED passes it to updateUI,
 * which writes the title, address and meeting time with Chinese labels.
 */
package com.calsano.yibi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsano.yibi.framework.imageload.ImageLoader;
import com.calsano.yibi.framework.json.data.CertificateDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCertificateDetail;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.text.ParseException;
import java.util.HashMap;

public class ZcodeActivity extends AbsFragmentAct implements View.OnClickListener {
	private JPMTaskManager mJpmTaskManager;
	private RelativeLayout rl_zcode;
	private TextView tv_title,tv_address,tv_time;
	private String zcode;
	private ImageView iv_zcode;
	private ImageLoader imageLoader;
	/**
	 * Last successful certificate detail reply, set in update() before MSG_DATASET_SUCCEED is
	 * sent.
	 */
	private CertificateDetailInfo certificateDetailInfo;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			updateUI(certificateDetailInfo);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zcode);
		initUI();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just once, so the manager's handler points at this activity
		// again each time it returns to the foreground.
		initData();
	}

	@Override
	protected void initUI() {
		rl_zcode = (RelativeLayout) findViewById(R.id.rl_zcode);
		
		// The extra is read here to load the image at creation, and read again in initData() on
		// each resume.
		zcode = getIntent().getStringExtra("zcode");
		imageLoader = new ImageLoader(this);
		iv_zcode = (ImageView) findViewById(R.id.iv_zcode);
		// The extra is used as the image source for iv_zcode.
		imageLoader.displayImage(zcode, iv_zcode, false);
		
		// 设置监听器
		rl_zcode.setOnClickListener(this);
	}

	@Override
	protected void initData() {		
		zcode = getIntent().getStringExtra("zcode");
		mJpmTaskManager = JPMTaskManager.getInstance(ZcodeActivity.this);
		mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);
	}
	
	// 获取详情
	private void getCertificateDetail(String id) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The token key is TASK_DETAIL_PARAMS[0]; the id is sent under the literal key "tid".
		paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil
				.getInstance().getUserToken());
		paramsMap.put("tid", id);
		mJpmTaskManager.getCertificateDetail(this, paramsMap);
	}

	private void updateUI(CertificateDetailInfo info){
		// The title and address are written before the time, so a ParseException from
		// TimeUtil.parseDate leaves only the time text unchanged.
		tv_title.setText("名称：  " + info.data.title);
		tv_address.setText("会议地址：" + info.data.address);
		try {
			tv_time.setText("会议时间：" + TimeUtil.parseDate(info.data.typetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	// finish
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() runs after the default back handling.
		finish();
	}

	// onclick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left_ll:
			finish();
			break;
		// Tapping anywhere on the image area closes the screen, the same as the back button.
		case R.id.rl_zcode:
			finish();
			break;
		}
	}
	
	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("YIBI", "----TaskDetailAct update(Class<?> cls)--->>");
		if (cls.getName().equals(DCertificateDetail.class.getName())) {
			DCertificateDetail dCertificateDetail = NetDataManager.getInstance()
					.getData(DCertificateDetail.class);
			CertificateDetailInfo info = dCertificateDetail.getBean();
			// On success the result is stored first, then MSG_DATASET_SUCCEED makes onHandleMessage
			// pass it to updateUI. Failures are passed on as MSG_DATASET_FAIL.
			if (info.result.resultCode == 0) {
				certificateDetailInfo = info;
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
			} else {
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}
	}

}
