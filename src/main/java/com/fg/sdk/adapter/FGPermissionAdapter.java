/*
 * Feeds a grid of permission tips from a list of FGPermissionInfo. Count, item and id come
 * straight from the list index, and each cell is built in code as a vertical layout with an icon
 * above a centred description.
 */
package com.fg.sdk.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg.sdk.dto.FGPermissionInfo;
import com.fg.sdk.view.FGFixHelper;

import java.util.List;

/**
 * The permission tips grid: each cell shows a permission's icon above its description.
 */
public class FGPermissionAdapter extends BaseAdapter {

	private Activity activity;
	private List<FGPermissionInfo> list;

	public FGPermissionAdapter(Activity activity, List<FGPermissionInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call and convertView is not reused, so each cell always
		// shows the item at this position.
		FGPermissionInfo info = list.get(position);
		LinearLayout cell = new LinearLayout(activity);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		// Scales 160 design units by screen width through FGFixHelper; with a 1920-wide design on
		// a 2340-pixel-wide landscape screen that is 195 pixels, used for both sides of the icon.
		int size = (int) FGFixHelper.getFixWidth(activity, 160);
		ImageView icon = new ImageView(activity);
		icon.setImageDrawable(info.getIcon());
		cell.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(activity);
		text.setGravity(Gravity.CENTER);
		text.setText(info.getDescription());
		cell.addView(text);
		return cell;
	}
}
