/*
 * Shows the user's collected tasks in one pull-to-refresh XListView, one server page at a time,
 * and keeps the paging state in the ShowStateUtils instance rather than in the activity. Each
 * onResume clears the rows, rebinds the task manager's handler, sets a new CollectAdapter and asks
 * for the stored page. update() handles two replies. A DCollections list replaces the rows, stores
 * the paging strings and posts MSG_DATASET_SUCCEED for updataUI(). A DCollect reply with a
 * collectId posts MSG_REFRESH_DATA_SUCCEED, which refetches the stored page.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.adapter.CollectAdapter;
import com.calsano.yibi.framework.json.data.CollectInfo;
import com.calsano.yibi.framework.json.data.CollectionsInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCollect;
import com.calsano.yibi.framework.net.entity.DCollections;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.CollectBean;
import com.calsano.yibi.modle.bean.CollectionsBean;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.ShowStateUtils;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectAct extends AbsFragmentAct implements AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener {

    private XListView lv_mCollect;
    private LinearLayout mBackBtn;

    private TextView mTitleTV; 
    private JPMTaskManager mJpmTaskManager;
    private CollectAdapter mCollectAdapter;
    
    /**
     * The page strings live in this shared instance, so coming back to the screen reloads the page
     * last shown rather than page 1.
     */
    private ShowStateUtils showStateUtils;
    /**
     * Holds only the rows of the last loaded page; update() clears it before adding.
     */
    private List<CollectionsBean> tasks = new ArrayList<CollectionsBean>();
    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            case CommonDefine.MSG_DATASET_SUCCEED:
                updataUI();
                break;

            // MSG_REFRESH_DATA_SUCCEED is posted after a collect state change and refetches the page kept in
            // ShowStateUtils.
            case CommonDefine.MSG_REFRESH_DATA_SUCCEED:
                getCollectList(showStateUtils.getCollectTask_page());
            break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mycollect);
        initUI();
    }

    /**
     * Reloads each time the screen returns, for example from TaskDetailAct, and takes the
     * manager's replies back for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initUI() {
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        
        mBackBtn.setOnClickListener(this);
        lv_mCollect = (XListView) findViewById(R.id.collect_pull_down_view);
        lv_mCollect.setFooterDividersEnabled(true);
        lv_mCollect.setXListViewListener(this);
        lv_mCollect.setOnItemClickListener(this);
        
    }

    @Override
    protected void initData() {
        mTitleTV.setText(getResources().getString(R.string.nav_user_collect));
        // Emptied so that the new adapter starts with no rows until the reply arrives.
        if(tasks.size()>0){
        	tasks.clear();
        }
        mJpmTaskManager = JPMTaskManager.getInstance(MyCollectAct.this);
        mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);
        showStateUtils = ShowStateUtils.getInstance();
        mCollectAdapter = new CollectAdapter(MyCollectAct.this, tasks,mJpmTaskManager);
        lv_mCollect.setAdapter(mCollectAdapter);

        getCollectList(showStateUtils.getCollectTask_page());
    }
    
    private void getCollectList(String page){
    	HashMap<String, String> paramsMap = new HashMap<String, String>();
    	paramsMap.put(CommonDefine.TASK_COLLECT_LIST_PARAMS[0],UserDataUtil.getInstance().getUserToken());
        paramsMap.put(CommonDefine.TASK_COLLECT_LIST_PARAMS[1], page);
        paramsMap.put(CommonDefine.TASK_COLLECT_LIST_PARAMS[2], "");
        mJpmTaskManager.collectListTask(this, paramsMap);
    }
    /**
     * Stops both the header and the footer indicators, since the same message follows a refresh, a
     * load-more or a plain reload.
     */
    private void updataUI() {
        mCollectAdapter.notifyDataSetChanged();
        lv_mCollect.stopLoading();
        lv_mCollect.stopRefresh();
    }
    @Override
    protected void update(Class<?> cls) {
    	if (cls.getName().equals(DCollections.class.getName())) {
    		DCollections dCollections = NetDataManager.getInstance().getData(DCollections.class);
    		CollectionsInfo info = dCollections.getBean();	
			// Each reply replaces the rows rather than appending them. On page 1 of 3, onLoadMore
			// asks for "2", and the list then holds only the page 2 rows.
			if (tasks.size() > 0) {
				tasks.clear();
			}
			showStateUtils.setCollectTask_page(info.data.page);
			showStateUtils.setCollectTask_totalPages(info.data.totalPages+"");
			showStateUtils.setCollectTask_limit(info.data.limit);
			showStateUtils.setCollectTask_totalRows(info.data.totalRows);
				
			List<CollectionsBean> list = info.data.collections;
			for (CollectionsBean task : list) {
				tasks.add(task);
			}
			// The rows were already copied one by one into tasks, so emptying the reply's list
			// leaves them shown.
			list.clear();
			// The adapter is notified through the handler (message MSG_DATASET_SUCCEED), not directly from here.
			mFragmentActHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
		}		
		else if (cls.getName().equals(DCollect.class.getName())) {
			DCollect dCollect = NetDataManager.getInstance().getData(DCollect.class);
			CollectInfo collectInfo = dCollect.getBean();
			CollectBean bean = collectInfo.data;
			// 收藏状态变化后重新拉取列表
			if(!TextUtils.isEmpty(bean.collectId)){
				mFragmentActHandlerEx.sendEmptyMessage(CommonDefine.MSG_REFRESH_DATA_SUCCEED);
			}
			LogUtil.e("YIBI", bean.collectId);
		}
    }

    /**
     * postion indexes tasks directly, and the detail screen gets tasktype 0 and the row's taskid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
    	Intent intent = new Intent(MyCollectAct.this,TaskDetailAct.class);
		intent.putExtra("tasktype", 0);
		intent.putExtra("taskid", tasks.get(postion).taskid);
		startActivity(intent);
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
 
    @Override
    public void onRefresh() {
    	 // Page 1 replaces whatever page is shown, and its paging strings overwrite the stored
    	 // ones.
    	 getCollectList("1");
    }

    @Override
    public void onLoadMore() {
        // Example: a stored page "2" of totalPages "3" asks for "3", while at "3" of "3" the
        // footer stops and pull-to-load is turned off.
        int page = Integer.parseInt(showStateUtils.getCollectTask_page());
        if (page < Integer.parseInt(showStateUtils.getCollectTask_totalPages())) {
            getCollectList(page + 1 + "");
        } else {
            lv_mCollect.stopLoadMore();
            lv_mCollect.setPullLoadEnable(false);
        }
    }
}
