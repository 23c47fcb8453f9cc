/*
 * Shows a fixed FAQ page, WebDefine.BASE_URL followed by "/Public/problem.html", in a WebView
 * inside the article_details layout. onCreate calls initUI to bind the back button, title and
 * WebView, then initData, which needs those views, to enable JavaScript, prefer cached content and
 * load the page. Links opened in the page stay in the same WebView because the client loads them
 * itself and returns true. Both the back button and the back key finish the activity. update turns
 * DCertificateDetail results from NetDataManager into success or failure messages for the base
 * class handler.
 */
package com.calsano.yibi;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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

public class FAQActivity extends AbsFragmentAct implements View.OnClickListener{

	
	private LinearLayout mBackBtn;// 返回按钮
	private TextView mTitleTV;// 标题
	private WebView wv_article;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_details);
		initUI();
		initData();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mBackBtn.setOnClickListener(this);
		mTitleTV = (TextView)findViewById(R.id.title_tv);
		// The title reuses the article detail string, because this screen shares its layout with
		// the article view.
		mTitleTV.setText(getResources().getString(R.string.article_detail));
		wv_article = (WebView) findViewById(R.id.wv_article);
	}

	@Override
	protected void initData() {

		WebSettings seting=wv_article.getSettings();  
		seting.setJavaScriptEnabled(true);     //打开javascript支持
        // Any cached copy is served even when it has expired, so an older version of the page can
        // appear until the cache entry is gone.
        seting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
		// The path is appended directly, and it begins with a slash, so BASE_URL must end without
		// one to avoid a doubled slash.
		wv_article.loadUrl(WebDefine.BASE_URL + "/Public/problem.html");//加载数据  
        wv_article.setWebViewClient(new WebViewClient(){  
            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of an outside browser.
            public boolean shouldOverrideUrlLoading(WebView view,  String url){  
                view.loadUrl(url);  
                return true;  
            }  
        });  
        wv_article.setWebChromeClient(new WebChromeClient(){
        	 public void onProgressChanged(WebView view, int newProgress) {
        		 
        	 }
        	 });
				
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void updateUI(CertificateDetailInfo info) {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		// Only the back container is registered as a click target, so every other id reaches
		// default and is ignored.
		switch (view.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("YIBI", "----TaskDetailAct update(Class<?> cls)--->>");
		// Only DCertificateDetail results are handled; any other class is ignored. A resultCode of
		// 0 sends MSG_DATASET_SUCCEED, and any other code sends MSG_DATASET_FAIL.
		if (cls.getName().equals(DCertificateDetail.class.getName())) {
			// 资质详情
			DCertificateDetail dCertificateDetail = NetDataManager.getInstance().getData(DCertificateDetail.class);
			CertificateDetailInfo info = dCertificateDetail.getBean();
			if (info.result.resultCode == 0) {
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
			} else {
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);// 失败
			}
		}
	}
	
}
