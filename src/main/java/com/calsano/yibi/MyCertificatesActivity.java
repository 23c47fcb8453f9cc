/*
 * Shows two server-paged lists, certificates and invitations, on the two pages of a ViewPager that
 * is kept in step with a RadioGroup of tabs. getCertificatesTaskList records in dataType which
 * list it asks for and sets loading. It then sends the user token, a page number and a typeid
 * through the shared JPMTaskManager. The reply reaches update(), which reads the DCertificates
 * bean from NetDataManager, fills the matching list and its paging strings, and posts a message.
 * onHandleMessage then runs upDataUI(), which refreshes that list's footer, clears loading and
 * fetches the shown tab's list if that fetch was skipped meanwhile.
 */
package com.calsano.yibi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsano.yibi.adapter.CertificatesAdapter;
import com.calsano.yibi.adapter.ViewPagerAdapter;
import com.calsano.yibi.framework.json.data.CertificatesInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCertificates;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.Certificates;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的证书
 */
public class MyCertificatesActivity extends AbsActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private LinearLayout mBackBtn;
	private TextView mTitleTV; // 当前标题赋值控件
	private ViewPager mViewPager; // 页面内容显示控件
	/**
	 * With two pages, keeping one page on each side offscreen keeps both list views alive while
	 * swiping, together with their rows and scroll positions.
	 */
	private static final int PAGER_NUM = 1;
	/**
	 * Index of the shown page, set only in the tab listener. Both list views share one listener,
	 * so onItemClick, onLoadMore and onRefresh use this index to pick the list.
	 */
	private int mCurView = 0; // 当前显示pager 初始化值为0
	private RadioGroup tabs; // 导航栏
	
	private XListView lv_mCertificate;
	private XListView lv_mInvitation;
	private XListView lv_mOver;
	
	private JPMTaskManager mJpmTaskManager;
	private CertificatesAdapter mCertificatesAdapter;
	private CertificatesAdapter mInvitationaAdapter;
	
	/**
	 * Starts at "1" and is replaced by the page string of each reply that has rows. It is parsed
	 * with Integer.parseInt in onPageSelected, upDataUI and onLoadMore, so it must stay numeric;
	 * the v-fields below do the same for the invitation list.
	 */
	private String tTaskPage = "1";// 当前页
	/**
	 * Null until the first certificate rows arrive. upDataUI parses it only once mCertificates is
	 * non-empty, and onLoadMore returns early while it is empty.
	 */
	private String tTask_totalPages;// 总页数
	private String tTask_limit;// 每页行数
	private String tTask_totalRows;// 总行数
	
	private String vTaskPage = "1";// 当前页
	private String vTask_totalPages;// 总页数
	private String vTask_limit;// 每页行数
	private String vTask_totalRows;// 总行数
	
	/**
	 * Rows of the certificate tab, with pages appended in order. It is cleared only in update(),
	 * when the list view's getModel() is 0.
	 */
	private List<Certificates> mCertificates = new ArrayList<Certificates>();	
	private List<Certificates> mInvitation = new ArrayList<Certificates>();
	private boolean flag = false;
	/**
	 * Which list the most recent request was for; update() and upDataUI() put its reply there. A
	 * reply does not say its list, so while one is loading no other tab's list is asked for.
	 */
	private int dataType = 0;// 0,1
	/**
	 * True from a request until upDataUI runs; onPageSelected starts no lazy load while it is set.
	 */
	private boolean loading = false;
	/**
	 * The type values equal the page indices, so upDataUI can pass mCurView straight to
	 * getCertificatesTaskList as a type.
	 */
	private int TYPE_CERTIFICATE = 0;
	private int TYPE_INVITATION = 1; 	
	@Override
	protected void onHandleMessage(Message message) {
		switch (message.what) {
		// MSG_DATASET_SUCCEED is posted by update() after rows were added, 537 for no rows,
		// MSG_DATASET_FAIL and MSG_GET_DATA_ERROR for a failure. The lists and the paging state are refreshed here, on the handler.
		case CommonDefine.MSG_DATASET_SUCCEED: 
		case CommonDefine.MSG_DATASET_FAIL:
		case 537:
		case CommonDefine.MSG_GET_DATA_ERROR:
			LogUtil.e("tag","onHandleMessage+++++++++++MSG_DATASET_SUCCEED:    " + mCurView);
			LogUtil.e("tag","onHandleMessage+++++++++++MSG_DATASET_SUCCEED:    " + dataType);
			upDataUI();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_papers);
		LogUtil.e("flag","onCreate-- flag:            " + flag);
		// initUI must run first, because it creates the list views, the adapters and the title
		// view that initData and the first reply use.
		initUI();
		initData();
	}
	@Override
    public void onResume() {
        super.onResume();
        // A detail screen takes the manager's replies; this list takes them back.
        mJpmTaskManager.setmParentHandler(mHandlerEx);
        LogUtil.e("flag","onResume--  flag:            " + flag);
        LogUtil.e("flag","onResume--  mCertificates.size():            " + mCertificates.size());
    	LogUtil.e("flag","onResume--  mInvitation.size():            " + mInvitation.size());
    }
	@Override
	protected void initUI() {
		flag = true;
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		mViewPager = (ViewPager) findViewById(R.id.papers_viewpager);
		List<View> viewlist = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		View certificateView = lf.inflate(R.layout.layout_certificate, null); // 证书列表
		View invitationView = lf.inflate(R.layout.layout_invitation, null); // 邀请列表
		
		mCertificatesAdapter =  new CertificatesAdapter(MyCertificatesActivity.this, mCertificates);
		mInvitationaAdapter = new CertificatesAdapter(MyCertificatesActivity.this, mInvitation);
		
		
		lv_mCertificate = (XListView) certificateView.findViewById(R.id.xl_certificate);
		// Both list views report to this one listener, so onRefresh and onLoadMore cannot tell
		// which list fired and act on mCurView instead.
		lv_mCertificate.setXListViewListener(this);
		lv_mCertificate.setFooterDividersEnabled(true);
		lv_mCertificate.setAdapter(mCertificatesAdapter);
		lv_mCertificate.setOnItemClickListener(this);
		
		lv_mInvitation = (XListView) invitationView.findViewById(R.id.xl_invitation);
		lv_mInvitation.setXListViewListener(this);
		lv_mInvitation.setFooterDividersEnabled(true);
		lv_mInvitation.setAdapter(mInvitationaAdapter);
		lv_mInvitation.setOnItemClickListener(this);
		// The order of this list fixes the page indices: 0 is certificates and 1 is invitations,
		// matching the tab cases and the TYPE constants.
		viewlist.add(certificateView);
		viewlist.add(invitationView);

		ViewPagerAdapter myPagerAdapter = new ViewPagerAdapter(viewlist);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOffscreenPageLimit(PAGER_NUM);

		tabs = (RadioGroup) this.findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// check() from onPageSelected also reports the button it unchecks; only the checked one turns the page.
				if (!((RadioButton) group.findViewById(checkedId)).isChecked()) return;
				switch (checkedId) {
				case R.id.rb_certificates:
						
						// setCurrentItem fires onPageSelected, which checks this tab again and
						// does the lazy load. A swipe goes the other way, through check(), so
						// mCurView is set here in both cases.
						mViewPager.setCurrentItem(0);
						mCurView = 0;
						LogUtil.e("flag","onCheckedChanged-00000000-  mCertificates.size():            " + mCertificates.size());
				    	LogUtil.e("flag","onCheckedChanged-00000000-  mInvitation.size():            " + mInvitation.size());
						break;
	
				case R.id.rb_invitation:
						
						mViewPager.setCurrentItem(1);
						mCurView = 1;
						LogUtil.e("flag","onCheckedChanged-11111111-  mCertificates.size():            " + mCertificates.size());
				    	LogUtil.e("flag","onCheckedChanged-11111111-  mInvitation.size():            " + mInvitation.size());
						break;
					
					default:
						break;
				}
			}
		});

		// Keeps the tab in step with the page and loads a page's list the first time it is shown
		// empty. It does not run for the initial page 0, which is why initData loads the
		// certificates.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LogUtil.e("flag","onPageSelected-----position:   " + position);
				switch (position) {
				case 0:
					tabs.check(R.id.rb_certificates);
					
					LogUtil.e("flag","setOnPageChangeListener-00000000-  mCertificates.size():            " + mCertificates.size());
			    	LogUtil.e("flag","setOnPageChangeListener-00000000-  mInvitation.size():            " + mInvitation.size());
					// A request still in flight for the other tab blocks this load, and upDataUI
					// fetches the shown tab afterwards. With tTaskPage still "1", an empty
					// certificate tab asks for page 1.
					if(mCertificates.size()<=0 && !loading){
						getCertificatesTaskList(Integer.parseInt(tTaskPage), TYPE_CERTIFICATE);
					}
			
					break;
				case 1:
					tabs.check(R.id.rb_invitation);
					LogUtil.e("flag","setOnPageChangeListener-1111111111-  mCertificates.size():            " + mCertificates.size());
			    	LogUtil.e("flag","setOnPageChangeListener-1111111111-  mInvitation.size():            " + mInvitation.size());
					if(mInvitation.size()<=0 && !loading){
						getCertificatesTaskList(Integer.parseInt(vTaskPage), TYPE_INVITATION);
					}
							   
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mBackBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTitleTV.setText(getResources().getString(R.string.nav_user_papers));
		// The manager is a shared instance; giving it this activity's handler routes the replies
		// here.
		mJpmTaskManager = JPMTaskManager.getInstance(MyCertificatesActivity.this);
		mJpmTaskManager.setmParentHandler(mHandlerEx);
		// Page 0 is shown first and gets no onPageSelected call, so its first page is requested
		// here. The invitation list waits until its tab is opened.
		getCertificatesTaskList(1, TYPE_CERTIFICATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs alike for success, failure, the 537 no-rows reply and data errors, and only for the
	 * list named by dataType.
	 */
	private void upDataUI() {
		switch (dataType) {
		case 0:
			mCertificatesAdapter.notifyDataSetInvalidated();
			// For example, page "2" of totalPages "5" with rows shown enables pull-to-load. Page
			// "5" of "5", a page of 0 or an empty list stops the header and footer and disables
			// pull-to-load. The string comparison needs the page string to match totalPages
			// written as a number, and the numeric check inside covers any other case.
			if (Integer.parseInt(tTaskPage) > 0 && !tTaskPage.equals(tTask_totalPages)&&mCertificates.size() > 0) {
				 if (Integer.parseInt(tTaskPage) < Integer.parseInt(tTask_totalPages)) {
					 lv_mCertificate.setPullLoadEnable(true);
				 }
			}else {
				lv_mCertificate.stopLoading();
				lv_mCertificate.stopRefresh();
				lv_mCertificate.setPullLoadEnable(false);
			}
			break;
		case 1:
			mInvitationaAdapter.notifyDataSetChanged();
			if (Integer.parseInt(vTaskPage) > 0 && !vTaskPage.equals(vTask_totalPages)&&mInvitation.size() > 0) {
				 if (Integer.parseInt(vTaskPage) < Integer.parseInt(vTask_totalPages)) {
					 lv_mInvitation.setPullLoadEnable(true);
				 }
			}else {
				lv_mInvitation.stopLoading();
				lv_mInvitation.stopRefresh();
				lv_mInvitation.setPullLoadEnable(false);
			}
			break;
		default:
			break;
	}	
		// Cleared after every reply that reaches here, so a failed request does not block later
		// lazy loads.
		loading = false;
		// A tab shown while the other list was loading asks for its own list now.
		if (mCurView != dataType && (mCurView == TYPE_CERTIFICATE ? mCertificates : mInvitation).isEmpty()) {
			getCertificatesTaskList(1, mCurView);
		}
	}
 
	/**
	 * dataType is set before the request goes out, so the next reply is filed under this type,
	 * whichever tab is shown when it arrives.
	 */
	private void getCertificatesTaskList(int nextPage, int type) {
		dataType = type;
		loading = true;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[3], nextPage + "");
		// Type 0 sends typeid 3 and type 1 sends typeid 2; any other type sends no typeid.
		switch (type) {
		case 0:
			paramsMap.put("typeid", "3");
			break;
		case 1:
			paramsMap.put("typeid", "2");
			break;
		default:
			break;
		}
		mJpmTaskManager.getCertificatesTaskList(MyCertificatesActivity.this, paramsMap);
	}

	/**
	 * Only a DCertificates reply touches the lists; any other class posts MSG_DATASET_EMPTY, which
	 * falls to the default case of onHandleMessage.
	 */
	@Override
	protected void update(Class<?> cls) {
		if (cls.getName().equals(DCertificates.class.getName())) {
			
			LogUtil.e("tag","update+++++++++++mCurView:    "  + mCurView);
			LogUtil.e("tag","update+++++++++++dataType:    " + dataType);
			LogUtil.e("tag","update+++++++++++mCertificates.size():            "  + mCertificates.size());
			LogUtil.e("tag","update+++++++++++mInvitation.size():            "  + mInvitation.size());
			// 下拉刷新时先清空旧数据
			switch (dataType) {
			case 0:
				if (lv_mCertificate.getModel() == 0) {
					if (mCertificates.size()>0&&dataType == TYPE_CERTIFICATE) {
						mCertificates.clear();
					}
					
				}
				break;
			case 1:
				if (lv_mInvitation.getModel() == 0) {
					if (mInvitation.size()>0&&dataType == TYPE_INVITATION) {
						mInvitation.clear();
					}
				}
				break;
			default:
				break;
			}
			
			// NetDataManager hands out the parsed reply by its class; its bean holds the result
			// and the data.
			DCertificates dCertificates = NetDataManager.getInstance().getData(DCertificates.class);
			CertificatesInfo info = dCertificates.getBean();
			// Any resultCode other than 0 posts MSG_DATASET_FAIL with the server message. A success with no
			// rows posts 537. The refresh clearing above has already run in both cases, so the
			// list stays empty.
			if (info.result.resultCode == 0) {
				List<Certificates> list = info.data.list;
				if (list.size() > 0) {
					LogUtil.e("tag","update+++++++++++mCurView:    "  + mCurView);
					LogUtil.e("tag","update+++++++++++dataType:    "  + dataType);
					// Rows go to the list that was requested, whichever tab is shown now.
					switch (dataType) {
					case 0:
						if (dataType == TYPE_CERTIFICATE) {
							// Paging strings change only when rows arrive. A reply with page "2"
							// and totalPages 3 stores "2" and "3", so the next onLoadMore asks for
							// page 3.
							tTaskPage = info.data.page;
							tTask_totalPages = info.data.totalPages + "";
							tTask_limit = info.data.limit;
							tTask_totalRows = info.data.totalRows;
							mCertificates.addAll(list);
							LogUtil.e("tag","update+++++++++++TYPE_CERTIFICATE");
						}
						break;
					case 1:
						if (dataType == TYPE_INVITATION) {
							vTaskPage = info.data.page;
							vTask_totalPages = info.data.totalPages + "";
							vTask_limit = info.data.limit;
							vTask_totalRows = info.data.totalRows;
							mInvitation.addAll(list);
							LogUtil.e("tag","update+++++++++++TYPE_INVITATION");
						}
						break;
					default:
						break;
					}

					// addAll has already copied the row references into the tab's list, so
					// emptying the reply's list leaves the shown rows as they are.
					list.clear();
					sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
				} else {
					sendMessageWithObj(537, info.result.msg);
				}
				LogUtil.e("tag","update+++++++++++mCertificates.size():            "  + mCertificates.size());
				LogUtil.e("tag","update+++++++++++mInvitation.size():            "  + mInvitation.size());
			} else {
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		} else {
			sendMessageWithObj(CommonDefine.MSG_DATASET_EMPTY, null);
		}
	}

	/**
	 * The position indexes the shown tab's list directly, and each detail screen receives the
	 * row's tid as the extra "tid".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		LogUtil.e("tag","mCurView:  " + mCurView + "  onItemClick:  " + postion);
		switch (mCurView) {
		case 0:
			Intent intent = new Intent(MyCertificatesActivity.this,CertificatesDetailActivity.class);
			intent.putExtra("tid", mCertificates.get(postion).tid);
			startActivity(intent);
			flag = false;
			break;
		case 1:
			showInvitationDetailActivity(mInvitation.get(postion).tid);
			flag = false;
			break;
		default:
			break;
		}
			
			
	}

	private void showInvitationDetailActivity(String tid) {
		Intent intent = new Intent(MyCertificatesActivity.this, InvitationDetailActivity.class);
		intent.putExtra("tid", tid);
		startActivity(intent);
	}

	/**
	 * Example: tTaskPage "2" and tTask_totalPages "3" request page 3, while at "3" of "3" the
	 * footer stops and pull-to-load is turned off. Before the first rows arrive, totalPages is
	 * empty and the call returns at once.
	 */
	@Override
	public void onLoadMore() {
		switch (mCurView) {
			case 0:
				if (TextUtils.isEmpty(tTaskPage) || TextUtils.isEmpty(tTask_totalPages)) {
					return;
				}
				int certificateCurPage = Integer.parseInt(tTaskPage);
				int certificateTotalPages = Integer.parseInt(tTask_totalPages);
				if (certificateCurPage < certificateTotalPages) {
					getCertificatesTaskList(certificateCurPage + 1, TYPE_CERTIFICATE);
				} else {
					lv_mCertificate.stopLoadMore();
					lv_mCertificate.setPullLoadEnable(false);
				}
				break;
			case 1:
				if (TextUtils.isEmpty(vTaskPage) || TextUtils.isEmpty(vTask_totalPages)) {
					return;
				}
				int invitationCurPage = Integer.parseInt(vTaskPage);
				int invitationTotalPages = Integer.parseInt(vTask_totalPages);
				if (invitationCurPage < invitationTotalPages) {
					getCertificatesTaskList(invitationCurPage + 1, TYPE_INVITATION);
				} else {
					lv_mInvitation.stopLoadMore();
					lv_mInvitation.setPullLoadEnable(false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Always asks for page 1 of the shown tab. update() then replaces that tab's rows instead of
	 * appending them when its view's getModel() is 0.
	 */
	@Override
	public void onRefresh() {
		switch (mCurView) {
        case 0:
        	LogUtil.e("flag","dataType  :            " + dataType);
        	dataType = TYPE_CERTIFICATE;
			getCertificatesTaskList(1, TYPE_CERTIFICATE);
			break;
		case 1:
			dataType = TYPE_INVITATION;
			getCertificatesTaskList(1, TYPE_INVITATION);
			break;
		default:
			break;
		}
	}
}
