/*
 * Builds the guide from four layouts into a ViewPager and waits for the start button on the final
 * page. Nothing else gets a click listener, so onClick always means that button.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.calsano.yibi.adapter.ViewPagerAdapter;
import com.calsano.yibi.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页: four pages; the last one's start button marks the guide as seen (the flag
 * SplashActivity reads) and opens StartActivity.
 */
public class GuideActivity extends AbsActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initUI();
	}

	@Override
	protected void initUI() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		// The last page is kept in its own variable so its start button can be wired before the
		// pager takes the list.
		View last = inflater.inflate(R.layout.what_new_four, null);
		views.add(last);
		last.findViewById(R.id.iv_start_yibi).setOnClickListener(this);
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new ViewPagerAdapter(views));
	}

	@Override
	public void onClick(View v) {
		// The flag is written before StartActivity is opened.
		SharedPreferencesUtil.SaveData(this, true);
		startActivity(new Intent(this, StartActivity.class));
		// Finishing keeps Back from returning to the guide.
		finish();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void update(Class<?> cls) {
	}
}
