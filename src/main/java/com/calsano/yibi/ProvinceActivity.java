/*
 * Shows a pull-to-refresh list for picking an identity, a province, a city or an industry.
 * initData reads the type from the intent and builds a ProvinceAdapter over the matching list. For
 * the three fetched kinds it also starts the list's pull refresh, and onRefresh sends the
 * JPMUserManager request that matches the type. update tells the replies apart by response class,
 * refills the matching list and posts a message. onHandleMessage then calls upDataUI to redraw the
 * list and stop the indicators. A tap either posts the choice and closes the screen, or, for
 * provinces, moves on to a city picker.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.adapter.ProvinceAdapter;
import com.calsano.yibi.common.Value;
import com.calsano.yibi.framework.json.data.IndustryInfo;
import com.calsano.yibi.framework.json.data.MyCityInfo;
import com.calsano.yibi.framework.json.data.ProvinceInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCity;
import com.calsano.yibi.framework.net.entity.DIndustry;
import com.calsano.yibi.framework.net.entity.DProvince;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.bean.City;
import com.calsano.yibi.modle.bean.Industry;
import com.calsano.yibi.modle.bean.Province;
import com.calsano.yibi.ui.event.UserEvent;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One picker serves four lists, chosen by the "type" extra: USER_IDENTITY is the fixed identity
 * list, USER_PROVINCE is provinces, USER_CITY is the cities of one province, and USER_INDUSTRY is
 * industries. A selection is posted as a UserEvent with the same type code, except that type
 * USER_PROVINCE opens a type USER_CITY picker instead.
 */
public class ProvinceActivity extends AbsActivity implements View.OnClickListener,AdapterView.OnItemClickListener, XListView.IXListViewListener{

	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private ProvinceAdapter adapter;
	/**
	 * Filled only by update. Of this list and the two below, initData binds at most one to the
	 * adapter, the one for the current type.
	 */
	private List<Province> mProvinces = new ArrayList<Province>();
	private List<City> mCities = new ArrayList<City>();
	private List<Industry> mIndustries = new ArrayList<Industry>();
	/**
	 * Set only for type USER_IDENTITY, and stays null otherwise. onItemClick reads it only when type
	 * is USER_IDENTITY.
	 */
	private List<Industry> mIdentity;

	private XListView xlv_province;
	private JPMUserManager jpmUserManager;
	/**
	 * Read from the "type" extra in initData. Both onItemClick and onRefresh switch on it, so it
	 * must not change after initData.
	 */
	private int type=0;

	/**
	 * Set only for type USER_CITY, from the extras that showNext writes. provid becomes the
	 * request parameter and provname prefixes the posted city text.
	 */
	private String provid;
	private String provname;
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch(msg.what)
		{
		case CommonDefine.MSG_DATASET_SUCCEED:	
		case 537: // an empty result, and a failed one (MSG_DATASET_FAIL, MSG_GET_DATA_ERROR), also end the refresh
		case CommonDefine.MSG_DATASET_FAIL:
		case CommonDefine.MSG_GET_DATA_ERROR:
			upDataUI();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province);
		initUI();
		initData();
	}

	@Override
	public void onResume(){
		super.onResume();

	}

	@Override
	protected void initUI(){
		mBackBtn = (LinearLayout)findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView)findViewById(R.id.title_tv);
		xlv_province = (XListView)findViewById(R.id.xlv_province);
		// Registers this activity for the list's refresh and load-more callbacks, which are
		// onRefresh and onLoadMore below.
		xlv_province.setXListViewListener(this);
		xlv_province.setFooterDividersEnabled(true);
		xlv_province.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(this);
		
		
	}

	/**
	 * 得到社会角色
	 */
	private List<Industry> getIdentity(){
		// Builds two fixed entries with ids "1" and "10". onItemClick posts only the iname of the
		// tapped entry, not its id.
		List<Industry>list=new ArrayList<Industry>();
		Industry industry=new Industry();
		industry.id="1";
		industry.iname="作者";
		
		Industry industry2=new Industry();
		industry2.id="10";
		industry2.iname="记者";
		
		list.add(industry);
		list.add(industry2);
		return list;
	}
	@Override
	protected void initData() {
		// The intent must carry extras. If the "type" key is absent, getInt returns 0.
		type=getIntent().getExtras().getInt("type");
		LogUtil.i("tag","getIntent().getExtras():    "+type);

		jpmUserManager = JPMUserManager.getInstance(this);
		// Gives the user manager this activity's handler, so the messages that update posts reach
		// onHandleMessage.
		jpmUserManager.setmParentHandler(mHandlerEx);
		switch(type){
		case Value.USER_IDENTITY:

			mTitleTV.setText(getResources().getString(R.string.identity));
			// Identity data is local, so type USER_IDENTITY never calls pullRefreshing.
			mIdentity=getIdentity();

			adapter= new ProvinceAdapter<Industry>(this,mIdentity,Value.USER_IDENTITY);
			break;
		case Value.USER_PROVINCE:

			mTitleTV.setText(getResources().getString(R.string.city));
			adapter= new ProvinceAdapter<Province>(this,mProvinces,Value.USER_PROVINCE);
			xlv_province.pullRefreshing();
			break;
		case Value.USER_CITY:

			mTitleTV.setText(getResources().getString(R.string.city));
			adapter= new ProvinceAdapter<City>(this,mCities,Value.USER_CITY);
			// Both extras are read before the refresh starts, because onRefresh sends provid.
			provid=getIntent().getExtras().getString("provid");
			provname=getIntent().getExtras().getString("provname");
			xlv_province.pullRefreshing();
			break;
		case Value.USER_INDUSTRY:

			mTitleTV.setText(getResources().getString(R.string.industry_report));
			adapter= new ProvinceAdapter<Industry>(this,mIndustries,Value.USER_INDUSTRY);
			xlv_province.pullRefreshing();
			break;
		default:
			break;
		}
		

		// Runs after the switch, so the adapter chosen for the type is the one bound to the list.
		xlv_province.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left_ll:
			ProvinceActivity.this.finish();
			break;
		default:
			break;
		}
	}


	private void upDataUI() {
		// Redraws the rows, stops both the load and the refresh indicators, and turns
		// pull-to-load-more off, so after any finished request only pull refresh stays available.
		adapter.notifyDataSetChanged();

		xlv_province.stopLoading();
		xlv_province.stopRefresh();
		xlv_province.setPullLoadEnable(false);
	}


	private void getProvinces() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Provinces are fetched without any filtering parameter.
		paramsMap.put("", "");
		jpmUserManager.getProvinces(this, paramsMap);

	}
	
	private void getCities(String provid) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The province id passed in by showNext selects which cities come back.
		paramsMap.put("provid", provid);
		jpmUserManager.getCities(this, paramsMap);

	}
	
	private void getIndustry() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("", "");
		jpmUserManager.getIndustrys(this, paramsMap);

	}


	@Override
	protected void update(Class<?> cls) {
		LogUtil.i("tag", "+++++++++++++update++++++++++++++"+cls.getName());
		if(cls.getName().equals(DProvince.class.getName()))
		{
			// Model 0 replaces the old rows. With any other model the new rows are appended to the
			// ones already shown.
			if (xlv_province.getModel() == 0) {
				if (mProvinces.size() > 0)
					mProvinces.clear();
			}
			DProvince dProvince = NetDataManager.getInstance().getData(DProvince.class);
			ProvinceInfo info= dProvince.getBean();
			if(info.result.resultCode == 0)
			{
				List<Province>mProvinceList=info.data;
				if(mProvinceList.size()>0){
					mProvinces.addAll(mProvinceList);
					// addAll has already put these entries into mProvinces, so clearing the
					// reply's own list leaves the displayed rows in place.
					mProvinceList.clear();
					sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
				}else{
					// An empty result posts 537, and a failed one posts MSG_DATASET_FAIL. Both refresh the
					// list and stop the refresh indicator, as MSG_DATASET_SUCCEED does.
					sendMessageWithObj(537, info.result.msg);
				}
				LogUtil.i("tag", "+++++++++++++update  mProvinces.size()++++++++++++++"+mProvinces.size());
			}
			else
			{
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}else if(cls.getName().equals(DCity.class.getName())){
			// The same clear, append and post steps as the province branch, applied to mCities and
			// the DCity reply.
			if (xlv_province.getModel() == 0) {
				if (mCities.size() > 0)
					mCities.clear();
			}
			DCity dCity = NetDataManager.getInstance().getData(DCity.class);
			MyCityInfo info= dCity.getBean();
			if(info.result.resultCode == 0)
			{
				List<City>mCityList=info.data;
				if(mCityList.size()>0){
					mCities.addAll(mCityList);
					mCityList.clear();
					sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
				}else{
					sendMessageWithObj(537, info.result.msg);
				}
				LogUtil.i("tag", "+++++++++++++update  mProvinces.size()++++++++++++++"+mProvinces.size());
			}
			else
			{
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}else if(cls.getName().equals(DIndustry.class.getName())){
			// The same steps again for mIndustries and the DIndustry reply.
			if (xlv_province.getModel() == 0) {
				if (mIndustries.size() > 0)
					mIndustries.clear();
			}
			DIndustry dIndustry = NetDataManager.getInstance().getData(DIndustry.class);
			IndustryInfo info= dIndustry.getBean();
			if(info.result.resultCode == 0)
			{
				List<Industry>mIndustryList=info.data;
				if(mIndustryList.size()>0){
					mIndustries.addAll(mIndustryList);
					mIndustryList.clear();
					sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
				}else{
					sendMessageWithObj(537, info.result.msg);
				}
				LogUtil.i("tag", "+++++++++++++update  mProvinces.size()++++++++++++++"+mProvinces.size());
			}
			else
			{
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}else{
			// Any other response class posts MSG_DATASET_EMPTY with a null obj.
			sendMessageWithObj(CommonDefine.MSG_DATASET_EMPTY,null);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

		LogUtil.e("tag", "onItemClick:  "+postion);
		switch(type){
		case Value.USER_IDENTITY:
			// postion indexes the list that was bound to the adapter for this type, here
			// mIdentity.
			EventBus.getDefault().post(new UserEvent(Value.USER_IDENTITY,mIdentity.get(postion).iname));
			ProvinceActivity.this.finish();
			break;
		case Value.USER_PROVINCE:
			showNext(postion);
			break;
		case Value.USER_CITY:
			// The posted text is the province name, a space and then the city name. For example,
			// provname "A" with cityname "B" gives "A B".
			EventBus.getDefault().post(new UserEvent(Value.USER_CITY,provname+" "+mCities.get(postion).cityname));
			ProvinceActivity.this.finish();
			break;
		case Value.USER_INDUSTRY:
			EventBus.getDefault().post(new UserEvent(Value.USER_INDUSTRY,mIndustries.get(postion).iname));
			ProvinceActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a new USER_CITY picker for the tapped province and closes this one, so going back from
	 * the city list skips the province list.
	 */
	private void showNext(int postion){
		Intent intent=new Intent(this, ProvinceActivity.class);
		intent.putExtra("type", Value.USER_CITY);
		intent.putExtra("provid", mProvinces.get(postion).provid);
		intent.putExtra("provname", mProvinces.get(postion).provname);
		startActivity(intent);
		ProvinceActivity.this.finish();
	}

	/**
	 * Nothing is paged in. upDataUI also switches pull-to-load-more off after every reply.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * Reloads the list for the current type. Type USER_IDENTITY has nothing to fetch.
	 */
	@Override
	public void onRefresh() {
		switch(type){
		case Value.USER_INDUSTRY:
			getIndustry();
			break;
		case Value.USER_CITY:
			// provid is set only for type USER_CITY, where initData read it from the extras.
			getCities(provid);
			break;
		case Value.USER_PROVINCE:
			getProvinces();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	

}
