/*
 * Puts an update-progress screen on top of an Activity and stretches a progress bar to match a
 * percentage. One shared instance keeps the inflated views and their measured sizes. getInstance
 * stores the Context. show() picks one of two layouts by AppConfig's gameType, measures the bar
 * image (and, for "2", an animated image too) and adds the layout to the Activity.
 * updateProgress() then sets the texts and scales the bar from the measured width. The Context
 * must be an Activity, since show() casts it.
 */
package com.zalrilin.qile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.qile.R;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StringUtil;

/**
 * Singleton that overlays an update progress screen on the current Activity. show() must run
 * before updateProgress(), since the views and layout params are only set in show(). gameType must
 * also stay the same between the two calls, because only the "2" branch sets animParams.
 */
public class UpdateProgressView {

	public TextView tipText;
	public TextView percentText;
	public TextView detailText;
	public RelativeLayout.LayoutParams barParams;

	public ImageView updateImage;
	/**
	 * Natural width of the bar image, measured in show(); updateProgress treats it as the width at
	 * 100%.
	 */
	public int imageWidth;
	public int imageHeight;

	public ImageView animImage;
	public int animWidth;
	public int animHeight;
	public AnimationDrawable animDrawable;
	public RelativeLayout.LayoutParams animParams;

	private static Context context;
	private static UpdateProgressView instance;

	private UpdateProgressView() {
	}

	/**
	 * 单例模式，获取对象
	 */
	public static UpdateProgressView getInstance(Context cxt) {
		// The stored context is replaced on every call, even when the instance already exists, so
		// show() uses the most recently passed Context.
		context = cxt;
		if (instance == null) {
			synchronized (UpdateProgressView.class) {
				if (instance == null) {
					instance = new UpdateProgressView();
				}
			}
		}
		return instance;
	}

	/**
	 * 显示界面
	 */
	public void show() {

		if ("2".equals(AppConfig.getInstance().gameType)) {
			View viewPro =View.inflate(context,
					ResourceUtil.getLayoutId(context, "twzw_versioncontroller_xiyou"), null);
			tipText = viewPro.findViewById(R.id.currenttip);
			percentText = viewPro.findViewById(R.id.currentpercent);
			detailText = viewPro.findViewById(R.id.currentdetail);
			animImage = viewPro.findViewById(R.id.anim_run);
			animImage.setImageResource(ResourceUtil.getDrawableId(context, "twzw_dh_loading"));
			// The cast needs the drawable to be an animation list; starting it here keeps the
			// frames running while the update proceeds.
			animDrawable = (AnimationDrawable) animImage.getDrawable();
			animDrawable.start();
			barParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			animParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			updateImage = viewPro.findViewById(R.id.updateima2);
			// Measuring with UNSPECIFIED and size 0 lets the image report its natural size before
			// it is attached, which gives the full-length bar width.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			updateImage.measure(w, h);
			imageWidth = updateImage.getMeasuredWidth();
			imageHeight = updateImage.getMeasuredHeight();
			LogUtil.log("UpdateProgressView", "更新图片原始宽 = " + imageWidth + " , 更新图片原始高 = " + imageHeight);
			animImage.measure(w, h);
			animWidth = animImage.getMeasuredWidth();
			animHeight = animImage.getMeasuredHeight();
			LogUtil.log("UpdateProgressView", "更新西游动图原始宽 = " + animWidth + " , 更新西游动图原始高 = " + animHeight);
			((Activity) context).addContentView(viewPro,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			// This branch takes the layout straight from R, while the "2" branch looks it up by
			// name through ResourceUtil.
			View viewPro = View.inflate(context, R.layout.twzw_versioncontroller,
					null);
			tipText = viewPro.findViewById(R.id.currenttip);
			percentText = viewPro.findViewById(R.id.currentpercent);
			detailText = viewPro.findViewById(R.id.currentdetail);
			barParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			updateImage = viewPro.findViewById(R.id.updateima2);
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			updateImage.measure(w, h);
			imageWidth = updateImage.getMeasuredWidth();
			imageHeight = updateImage.getMeasuredHeight();
			LogUtil.log("UpdateProgressView", "更新图片原始宽 = " + imageWidth + " , 更新图片原始高 = " + imageHeight);
			((Activity) context).addContentView(viewPro,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 更新百分比进度
	 * 
	 * @param tip
	 *            提示文字
	 * @param percent
	 *            百分比
	 * @param detail
	 *            更新描述
	 */
	public void updateProgress(String tip, int percent, String detail) {

		if ("2".equals(AppConfig.getInstance().gameType)) {
			if (!StringUtil.isEmpty(tip)) {
				tipText.setText(tip);
			}
			percentText.setText(String.valueOf(percent) + "%");
			if (!StringUtil.isEmpty(detail)) {
				detailText.setText(detail);
			}
			// Multiplying before dividing keeps integer precision: imageWidth 400 and percent 37
			// give 14800 / 100 = 148 px.
			barParams.width = imageWidth * percent / 100;
			barParams.height = imageHeight;
			// When the width rounds down to 0 (for example at percent 0), or the measured height
			// is 0, the bar and animation keep their layout from the previous call or from
			// inflation.
			if (barParams.width != 0 && barParams.height != 0) {
				updateImage
						.setBackgroundResource(R.drawable.dh_ui_loading_loading_2);
				updateImage.setLayoutParams(barParams);

				// Subtracting animWidth keeps the moving image within the bar: imageWidth 400,
				// animWidth 60 and percent 50 give a left margin of 340 * 50 / 100 = 170.
				animParams.leftMargin = (imageWidth - animWidth) * percent / 100;
				animImage.setLayoutParams(animParams);

			}
			// The width is logged even when the bar was left unchanged.
			LogUtil.log("UpdateProgressView", "layoutParams.width = " + barParams.width);
		} else {
			if (!StringUtil.isEmpty(tip)) {
				tipText.setText(tip);
			}
			percentText.setText(String.valueOf(percent) + "%");
			if (!StringUtil.isEmpty(detail)) {
				detailText.setText(detail);
			}

			barParams.width = imageWidth * percent / 100;
			barParams.height = imageHeight;
			if (barParams.width != 0 && barParams.height != 0) {
				// This branch uses its own bar drawable and has no moving image.
				updateImage.setBackgroundResource(R.drawable.deng_lu_jing_du_tiao_02);
				updateImage.setLayoutParams(barParams);
			}
		}
	}
}
