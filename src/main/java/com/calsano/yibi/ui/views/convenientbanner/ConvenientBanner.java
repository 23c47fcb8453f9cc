package com.calsano.yibi.ui.views.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calsano.yibi.R;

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

		void updateUI(Context context, int position, String data);
	}

	private final ViewPager mViewPager;
	private final LinearLayout mPointLayout;
	private boolean mManualPageable = true;
	private long mTurningTime;
	private final Runnable mTurnTask = new Runnable() {
		@Override
		public void run() {
			int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
			if (count > 0) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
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

	public void setPages(final CBViewHolderCreator<? extends Holder> holderCreator, final List<String> datas) {
		mPointLayout.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(5, 0, 5, 0);
			mPointLayout.addView(point);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return datas.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Holder holder = holderCreator.createHolder();
				View view = holder.createView(getContext());
				holder.updateUI(getContext(), position, datas.get(position));
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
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
		return !mManualPageable || super.onInterceptTouchEvent(ev);
	}

	public void startTurning(long turningTime) {
		mTurningTime = turningTime;
		removeCallbacks(mTurnTask);
		postDelayed(mTurnTask, turningTime);
	}

	public void stopTurning() {
		removeCallbacks(mTurnTask);
	}
}
