/*
 * The constructor stacks a collapsed header above the view a subclass supplies; the touch methods
 * resize the header as the finger moves, and setHeaderLabel keeps its text, arrow and spinner in
 * step. State is shared through mBeingDragged, true from a qualifying downward move until release,
 * and mRefreshing, true from a release past full height until onRefreshComplete.
 */
package com.calsano.yibi.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.R;

/**
 * A refreshable view T under a pull-down header (layout pull_to_refresh_header). Pulling down while
 * T is at its top opens the header; letting go once it is open past its full height starts a
 * refresh: the header stays open and the listener's onRefresh runs, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View mHeader;
	private final TextView mHeaderText;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private final T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private float mDownY;
	private boolean mBeingDragged, mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		// The header's full height comes from its layout params, so the layout must give a fixed
		// size; it is read before the header is collapsed.
		mHeaderHeight = mHeader.getLayoutParams().height;
		addView(mHeader);
		setHeaderHeight(0);
		// Called from this constructor, before a subclass's own fields are initialised, so an
		// override must not depend on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1 gives the view all the space below the header.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, so a pull down opens the header. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Until this is called the header stays open and touches are never intercepted.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
		setHeaderLabel(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mBeingDragged = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
			mBeingDragged = true;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mBeingDragged) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// The header grows at half the finger's travel: 300 px of pull opens it 150 px, and
			// the label flips to release once that passes the full height.
			int height = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
			setHeaderHeight(height);
			setHeaderLabel(height > mHeaderHeight ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mBeingDragged = false;
			if (mHeader.getLayoutParams().height > mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				setHeaderLabel(R.string.pull_to_refresh_refreshing_label);
				// A listener must be set before the first release that passes full height.
				mOnRefreshListener.onRefresh();
			} else {
				setHeaderHeight(0);
			}
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	private void setHeaderLabel(int label) {
		mHeaderText.setText(label);
		// The label decides the rest: a spinner only while refreshing, otherwise the arrow, turned
		// over for the release prompt.
		boolean refreshing = label == R.string.pull_to_refresh_refreshing_label;
		mHeader.findViewById(R.id.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
		View arrow = mHeader.findViewById(R.id.pull_to_refresh_image);
		arrow.setVisibility(refreshing ? GONE : VISIBLE);
		arrow.setRotation(label == R.string.pull_to_refresh_release_label ? 180 : 0);
	}
}
