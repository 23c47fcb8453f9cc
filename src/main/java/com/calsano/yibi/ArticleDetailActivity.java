/*
 * Displays an article in a WebView. The URL is built by WebDefine from the "aid" intent extra,
 * JavaScript is enabled, and cached content is preferred. Links the page opens are kept inside the
 * same WebView. update listens for a DCertificateDetail result and posts success or failure by
 * resultCode, but onHandleMessage acts on no message and updateUI is empty.
 */
package com.calsano.yibi;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.framework.json.data.CertificateDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCertificateDetail;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.WebDefine;

/**
 * 文章详情页面
 */
public class ArticleDetailActivity extends AbsFragmentAct implements OnClickListener{
	
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private WebView wv_article;
	private String aid;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_details);
		initUI();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
			
		mBackBtn.setOnClickListener(this);

		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mTitleTV.setText(getResources().getString(R.string.article_detail));
		wv_article = (WebView) findViewById(R.id.wv_article);
	}
	
	@Override
	protected void initData() {
		// getStringExtra returns null when the extra is absent, and that null is passed as-is to
		// the URL builder.
		aid = getIntent().getStringExtra("aid");
		WebSettings webseting = wv_article.getSettings();
		webseting.setJavaScriptEnabled(true); 
		// Cached content is used whenever present, even if expired, and the network only when
		// nothing is cached.
		webseting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wv_article.loadUrl(WebDefine.getArticleDetailUrl(aid)); 

		// 链接在WebView内打开
		wv_article.setWebViewClient(new WebViewClient(){ 
			      @Override 
			      public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				          // Loading the URL here and returning true keeps every clicked link
				          // inside this WebView instead of handing it to another app.
				          view.loadUrl(url); 
				          return true; 
				       } 
		 
		   }); 
		wv_article.setWebChromeClient(new WebChromeClient() { 
			
			      @Override 
			      public void onProgressChanged(WebView view, int newProgress) { 
				       } 
		}); 
		
	}
	
	@Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back is not routed to the WebView's history, so it leaves the screen rather than
		// stepping back through pages.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 刷新界面
	 * @param info 详情数据
	 */
	private void updateUI(CertificateDetailInfo info) {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll: { // 返回
			finish();
		}
			break;
		}
	}
	
	
	/**
	 * 数据接口回调
	 */
	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("YIBI","----TaskDetailAct update(Class<?> cls)--->>");
		// Only DCertificateDetail results are handled. Neither MSG_DATASET_SUCCEED nor
		// MSG_DATASET_FAIL matches any case in onHandleMessage here.
		if (cls.getName().equals(DCertificateDetail.class.getName())) {
			// The entity is fetched from NetDataManager by class. getBean supplies the parsed
			// result whose code decides the branch below.
			DCertificateDetail dCertificateDetail = NetDataManager.getInstance().getData(DCertificateDetail.class);
			CertificateDetailInfo info = dCertificateDetail.getBean();
			// resultCode 0 counts as success. Any other value posts the server message as a
			// failure.
			if (info.result.resultCode == 0) {
				// 成功
				// 获取接口数据
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
			} else {
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}
	}
}
