/*
 * A LinearLayout that records each child's XML attributes with its helper during inflation. Once
 * inflation ends, it passes every child, together with the attributes recorded for it, back to the
 * helper under the WINDOWS view type.
 */
package com.fg.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FGFixLinearLayout extends LinearLayout {

	private FGFixHelper fixHelper;

	public FGFixLinearLayout(Context context) {
		super(context);
		init();
		// The helper is created after super, but child inflation happens only after construction,
		// so generateLayoutParams always finds it set.
		fixHelper = FGFixHelper.newInstance(context);
	}

	public FGFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		fixHelper = FGFixHelper.newInstance(context);
	}

	public FGFixLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		fixHelper = FGFixHelper.newInstance(context);
	}

    /**
     * This constructor is only available on API 21 and above, matching the LinearLayout super
     * constructor it calls.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FGFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        fixHelper = FGFixHelper.newInstance(context);
    }

	private void init() {
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Attributes are handed to the helper before the standard params are built, once per
		// inflated child.
		fixHelper.setViewAttr(fixHelper, attrs);
		return super.generateLayoutParams(attrs);
	}  

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = this.getChildCount();
		View child;
		for (int i = 0; i < childCount; i++) {
			child = this.getChildAt(i);
			// Relies on fixAttrsList holding one entry per child in inflation order; child i reads
			// entry i, and a shorter list makes get throw.
			fixHelper.setViews(FGFixHelper.ViewType.WINDOWS, child, fixHelper.fixAttrsList.get(i));
		}
	}
}
