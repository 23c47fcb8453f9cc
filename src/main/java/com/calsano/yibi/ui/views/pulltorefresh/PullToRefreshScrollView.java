/*
 * Supplies a plain ScrollView and allows a pull only when it is scrolled to its very top, scrollY
 * 0.
 */
package com.calsano.yibi.ui.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Pull-to-refresh around a ScrollView; callers add the content to getRefreshableView(). */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs during the base constructor, before this class's constructor body.
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return getRefreshableView().getScrollY() == 0;
	}
}
