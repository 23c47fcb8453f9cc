/*
 * Adds no behaviour to TextView; it offers only the two-argument constructor that layout inflation
 * uses.
 */
package com.calsano.yibi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Comment line of a tweet (tweet_comment_item); the adapter appends the spanned parts to it. */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
