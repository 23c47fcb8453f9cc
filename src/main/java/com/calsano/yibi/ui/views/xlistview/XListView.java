/*
 * The header and footer are list rows added in the constructor; onTouchEvent resizes the header
 * while the list is at its top and starts a refresh on release, while a footer click or
 * onScrollStateChanged starts a load-more. mPullRefreshing and mPullLoading keep the two from
 * overlapping, and the owner ends each with setPullLoadEnable, stopRefresh or stopLoadMore.
 */
package com.calsano.yibi.ui.views.xlistview;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.R;

/**
 * ListView with a pull-down refresh header (layout xlistview_header) and a load-more footer
 * (layout xlistview_footer, shown while pull-load is enabled; a click on it or a scroll that stops
 * at the end loads more). getModel() tells which one fetched the page being delivered: 0 for a
 * refresh, 1 for a load-more. Item click positions count data rows only, from 0.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The header grows by the finger's travel divided by this: 90 px of movement opens it 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private final Handler mHandler = new Handler();
	private final View mHeaderContent, mFooterContent;
	private final int mHeaderHeight;
	private IXListViewListener mListener;
	/**
	 * -1 marks that no touch is being tracked; onTouchEvent then takes the current position as the
	 * start.
	 */
	private float mLastY = -1;
	private boolean mPullRefreshing, mPullLoading, mEnablePullLoad;
	/**
	 * No stop method resets it, so it keeps the last start's value until the next refresh or
	 * load-more.
	 */
	private int mModel;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		// Read from layout params before collapsing, so the header layout must give a fixed pixel
		// height.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		// Added as a non-selectable row with no data; it is list position 0, which the click
		// wrapper subtracts.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		// Only the footer's content is hidden; the footer row stays in the list and counts in
		// getCount().
		mFooterContent.setVisibility(GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Hands the listener positions without the header row, so 0 is the first data row. */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With one header row, the first data row arrives as position 1 and is passed on
				// as 0.
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public int getModel() {
		return mModel;
	}

	/**
	 * Shows the header refreshing and then calls onRefresh. The call is posted: callers start this
	 * before they finish setting up (TweetsFragment sets its manager afterwards).
	 */
	public void pullRefreshing() {
		mPullRefreshing = true;
		mModel = 0;
		setHeaderHeight(mHeaderHeight);
		setHeaderState(R.string.xlistview_header_hint_loading);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onRefresh();
			}
		});
	}

	public void stopRefresh() {
		// Ignored when no refresh is running, so the time label changes only when a refresh ends.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			((TextView) mHeaderContent.findViewById(R.id.xlistview_header_time)).setText(
					DateFormat.format("MM-dd kk:mm", System.currentTimeMillis()));
			setHeaderHeight(0);
			setHeaderState(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoading() {
		mPullLoading = false;
		mFooterContent.findViewById(R.id.xlistview_footer_progressbar).setVisibility(GONE);
		mFooterContent.findViewById(R.id.xlistview_footer_hint_textview).setVisibility(VISIBLE);
	}

	public void stopLoadMore() {
		stopLoading();
	}

	/**
	 * Shows or hides the load-more footer. Callers call this when a page has arrived, and on the
	 * way call no stop method, so it also ends the refresh or load-more in progress.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		stopLoading();
		stopRefresh();
	}

	private void startLoadMore() {
		// Refuses when load-more is off, one is already running, or a refresh is running, so
		// repeated clicks or scroll stops start at most one request.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mModel = 1;
		mFooterContent.findViewById(R.id.xlistview_footer_progressbar).setVisibility(VISIBLE);
		mFooterContent.findViewById(R.id.xlistview_footer_hint_textview).setVisibility(GONE);
		mListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
	}

	private void setHeaderState(int hint) {
		((TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview)).setText(hint);
		boolean loading = hint == R.string.xlistview_header_hint_loading;
		View arrow = mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		arrow.setVisibility(loading ? INVISIBLE : VISIBLE);
		arrow.setRotation(hint == R.string.xlistview_header_hint_ready ? 180 : 0);
		mHeaderContent.findViewById(R.id.xlistview_header_progressbar).setVisibility(loading ? VISIBLE : INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture can reach this without a DOWN, so the first event seen starts the tracking.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// The header moves only at the top of the list, when it is already open or the finger
			// moves down, so an open header can also be pushed closed; from 0, 36 px down opens it
			// 20 px.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				height += (int) (deltaY / PULL_RATIO);
				setHeaderHeight(height);
				setHeaderState(height > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to its first row while the header is resized.
				setSelection(0);
			}
			break;
		// Every action other than DOWN and MOVE ends the gesture and settles the header.
		default:
			mLastY = -1;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					pullRefreshing();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes header and footer, so with 20 data rows the last index is 21, the
		// footer; load-more starts when scrolling stops with it in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
