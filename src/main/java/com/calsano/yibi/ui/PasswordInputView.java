/*
 * Replaces EditText's own drawing: onDraw paints the border, cell dividers and one filled dot per
 * character, and never calls super.onDraw, so the typed characters and cursor are not drawn. The
 * constructor reads each size and colour from XML attributes, falling back to the default
 * resources, and caps input at the cell count.
 */
package com.calsano.yibi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calsano.yibi.R;

/**
 * Password box of passwordLength cells (6 by default): a rounded border split into cells, one dot
 * per typed character. The typed text is read as from any EditText.
 */
public class PasswordInputView extends EditText {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPasswordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mBorderRadius, mPasswordRadius;
	private final int mPasswordLength;

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
		mBorderPaint.setStrokeWidth(a.getDimension(R.styleable.PasswordInputView_borderWidth,
				res.getDimension(R.dimen.default_ev_border_width)));
		mBorderPaint.setColor(a.getColor(R.styleable.PasswordInputView_borderColor,
				res.getColor(R.color.default_ev_border_color)));
		mBorderRadius = a.getDimension(R.styleable.PasswordInputView_borderRadius,
				res.getDimension(R.dimen.default_ev_border_radius));
		mPasswordLength = a.getInt(R.styleable.PasswordInputView_passwordLength, 6);
		mPasswordPaint.setStrokeWidth(a.getDimension(R.styleable.PasswordInputView_passwordWidth,
				res.getDimension(R.dimen.default_ev_password_width)));
		mPasswordPaint.setColor(a.getColor(R.styleable.PasswordInputView_passwordColor,
				res.getColor(R.color.default_ev_password_color)));
		mPasswordRadius = a.getDimension(R.styleable.PasswordInputView_passwordRadius,
				res.getDimension(R.dimen.default_ev_password_radius));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mPasswordPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Keeps the text no longer than the number of cells so dots never overflow; it replaces
		// any filters set in XML.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(mPasswordLength) });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the outer border from being cut off at the view's
		// edges.
		float half = mBorderPaint.getStrokeWidth() / 2;
		// Each cell is an equal share of the width: 300 px and 6 cells give 50 px cells, dividers
		// at 50 to 250, and the third dot centred at 125.
		float cell = (float) getWidth() / mPasswordLength;
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mBorderPaint);
		for (int i = 1; i < mPasswordLength; i++) {
			canvas.drawLine(cell * i, 0, cell * i, getHeight(), mBorderPaint);
		}
		for (int i = 0; i < getText().length(); i++) {
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, mPasswordRadius, mPasswordPaint);
		}
	}
}
