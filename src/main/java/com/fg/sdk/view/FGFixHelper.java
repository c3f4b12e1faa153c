/*
 * Scales layout sizes from a design canvas to the screen. setViewAttr records each child's px
 * width and height from its XML attributes, in child order, and setViews later applies the scaled
 * sizes to a view. getFixWidth and getFixHeight divide by the design side that matches the
 * screen's orientation.
 */
package com.fg.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales design units (the FGViewConfig design size, whose long side lies along the screen's long
 * side) to screen pixels. In the FGFix layouts a child's layout_width and layout_height given in
 * px are design units.
 */
public class FGFixHelper {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/**
	 * WINDOWS scales both sides by the width ratio, so a window's content keeps its proportions;
	 * SCREEN scales the height by the height ratio.
	 */
	public enum ViewType {
		WINDOWS, SCREEN
	}

	/**
	 * The design sizes of the layout's children, in child order.
	 */
	public List<FixAttrs> fixAttrsList = new ArrayList<FixAttrs>();

	private Context context;

	private FGFixHelper(Context context) {
		this.context = context;
	}

	public static FGFixHelper newInstance(Context context) {
		return new FGFixHelper(context);
	}

	public static float getFixHeight(Context context, float size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		FGViewConfig config = FGFixView.getInstance().getViewConfig(context);
		// The design's long side is used when the screen is taller than it is wide. With a 1920 by
		// 1080 design on a 1080 by 2340 portrait screen, 100 units give 100 * 2340 / 1920 =
		// 121.875 pixels.
		int design = dm.heightPixels > dm.widthPixels
				? Math.max(config.getDesignWidth(), config.getDesignHeight())
				: Math.min(config.getDesignWidth(), config.getDesignHeight());
		return size * dm.heightPixels / design;
	}

	public static float getFixWidth(Context context, float size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		FGViewConfig config = FGFixView.getInstance().getViewConfig(context);
		// On a 2340 by 1080 landscape screen the width is the long side, so 160 units give 160 *
		// 2340 / 1920 = 195 pixels; in portrait it is 160 * 1080 / 1080 = 160.
		int design = dm.widthPixels > dm.heightPixels
				? Math.max(config.getDesignWidth(), config.getDesignHeight())
				: Math.min(config.getDesignWidth(), config.getDesignHeight());
		return size * dm.widthPixels / design;
	}

	/**
	 * Adds the design size of the child whose attributes these are to helper's list.
	 */
	public static void setViewAttr(FGFixHelper helper, AttributeSet attrs) {
		FixAttrs fixAttrs = new FixAttrs();
		fixAttrs.width = designUnits(attrs.getAttributeValue(ANDROID_NS, "layout_width"));
		fixAttrs.height = designUnits(attrs.getAttributeValue(ANDROID_NS, "layout_height"));
		helper.fixAttrsList.add(fixAttrs);
	}

	/**
	 * Sets the view's width and height that are given in design units to their screen size.
	 */
	public void setViews(ViewType type, View view, FixAttrs attrs) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only px sizes are rescaled; 0px passes this check and becomes 0 pixels.
		if (attrs.width >= 0) {
			params.width = (int) getFixWidth(context, attrs.width);
		}
		if (attrs.height >= 0) {
			// WINDOWS uses getFixWidth for the height too, so a square in design units stays
			// square.
			params.height = (int) (type == ViewType.WINDOWS ? getFixWidth(context, attrs.height)
					: getFixHeight(context, attrs.height));
		}
		view.setLayoutParams(params);
	}

	/**
	 * "200.0px" gives 200; any other value (match_parent, dp) gives -1, which is left as it is.
	 */
	private static float designUnits(String value) {
		if (value == null || !value.endsWith("px")) {
			return -1;
		}
		// Strips the two-letter suffix, so "12.5px" gives 12.5.
		return Float.parseFloat(value.substring(0, value.length() - 2));
	}

	public static class FixAttrs {
		float width;
		float height;
	}
}
