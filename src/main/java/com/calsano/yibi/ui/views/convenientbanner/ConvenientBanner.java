/*
 * setPages builds every page and its dot up front and installs them in a new adapter; a
 * page-change listener relights the dots, and a self-reposting Runnable on this view's message
 * queue drives the automatic turning.
 */
package com.calsano.yibi.ui.views.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calsano.yibi.R;
import com.calsano.yibi.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner (layout include_viewpager): a ViewPager of one page per data item, built by the holders
 * that setPages' creator makes, and a row of indicator dots. startTurning pages on by itself every
 * given number of ms, wrapping from the last page to the first, until stopTurning.
 */
public class ConvenientBanner extends LinearLayout {

	/** A page: createView makes its view, updateUI fills it with the data item of that page. */
	public interface Holder {
		View createView(Context context);

		void updateUI(String data);
	}

	private final ViewPager mViewPager;
	private final LinearLayout mPointLayout;
	private boolean mManualPageable = true;
	private long mTurningTime;
	/**
	 * Moves one page on, wrapping by the page count: with 3 pages it goes 0, 1, 2, 0; setPages
	 * must have supplied at least one page before turning starts.
	 */
	private final Runnable mTurnTask = new Runnable() {
		@Override
		public void run() {
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount(), true);
			// Reposts itself after each turn, so the interval counts from the last turn and the
			// loop runs until removed.
			postDelayed(this, mTurningTime);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
		mViewPager = (ViewPager) findViewById(R.id.cbLoopViewPager);
		mPointLayout = (LinearLayout) findViewById(R.id.loPageTurningPoint);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
	}

	public void setPages(CBViewHolderCreator<? extends Holder> holderCreator, List<String> datas) {
		// Clears the old dots so a second call replaces the set instead of adding to it.
		mPointLayout.removeAllViews();
		List<View> pages = new ArrayList<View>();
		for (String data : datas) {
			Holder holder = holderCreator.createHolder();
			pages.add(holder.createView(getContext()));
			// createView must come before updateUI, since the holder fills the view it has just
			// made.
			holder.updateUI(data);
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 0);
			mPointLayout.addView(point);
		}
		mViewPager.setAdapter(new ViewPagerAdapter(pages));
		// Lights the dot of the page shown first, before any page change reports one.
		showPoint(mViewPager.getCurrentItem());
	}

	private void showPoint(int position) {
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			((ImageView) mPointLayout.getChildAt(i)).setImageResource(
					i == position ? R.drawable.ic_page_indicator_focused : R.drawable.ic_page_indicator);
		}
	}

	/** When false, swipes do not reach the pager, so only turning changes the page. */
	public void setManualPageable(boolean manualPageable) {
		mManualPageable = manualPageable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every touch when manual paging is off keeps swipes from reaching the pager.
		return !mManualPageable || super.onInterceptTouchEvent(ev);
	}

	public void startTurning(long turningTime) {
		mTurningTime = turningTime;
		// Removing a pending turn first means a second call restarts the loop rather than running
		// two loops at once.
		removeCallbacks(mTurnTask);
		postDelayed(mTurnTask, turningTime);
	}

	public void stopTurning() {
		removeCallbacks(mTurnTask);
	}
}
