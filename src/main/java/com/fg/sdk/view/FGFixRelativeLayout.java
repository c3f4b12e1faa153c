/*
 * The RelativeLayout counterpart of the same scheme: attributes are captured per child in
 * generateLayoutParams while the layout inflates. In onFinishInflate, each child is paired by
 * index with its captured attributes and passed to the helper under the SCREEN view type instead
 * of WINDOWS.
 */
package com.fg.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FGFixRelativeLayout extends RelativeLayout {

	private FGFixHelper fixHelper;

	public FGFixRelativeLayout(Context context) {
		super(context);
		init();
		// Assigned after super and init; children are inflated only after construction, so the
		// helper exists before generateLayoutParams first runs.
		fixHelper = FGFixHelper.newInstance(context);
	}

	public FGFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		fixHelper = FGFixHelper.newInstance(context);
	}

	public FGFixRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		fixHelper = FGFixHelper.newInstance(context);
	}

    /**
     * Restricted to API 21 and above, the level that added the four-argument RelativeLayout
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FGFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        fixHelper = FGFixHelper.newInstance(context);
    }

	private void init() {
	}

	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The helper passes itself as the first argument and is fed each child's attributes before
		// the RelativeLayout params are built.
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
			// Index i pairs child i with the i-th recorded attribute set, so children and recorded
			// entries must line up one to one in inflation order.
			fixHelper.setViews(FGFixHelper.ViewType.SCREEN, child, fixHelper.fixAttrsList.get(i));
		}

	}

}
