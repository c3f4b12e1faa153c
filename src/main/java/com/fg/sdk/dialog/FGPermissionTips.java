/*
 * Dialog listing requested permissions as icon and description cells in one grid row, with a Next
 * button. setText turns permission names into cells and resizes the grid to fit them. Next calls
 * the optional listener and then cancels the dialog. setText relies on the list that onCreate
 * creates, and the base constructor guarantees onCreate has run.
 */
package com.fg.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg.sdk.adapter.FGPermissionAdapter;
import com.fg.sdk.dto.FGPermissionInfo;
import com.fg.sdk.permission.FGPermissionsGroup;
import com.fg.sdk.util.ResLoader;
import com.fg.sdk.view.FGFixHelper;

import java.util.ArrayList;
import java.util.List;

public class FGPermissionTips extends FGBaseDialog {

	private Button gd_permission_next;
	private TextView gd_permission_title;
	private TextView gd_permission_msg;
	private FGPermissionAdapter mGDPermissionAdapter;
	onClickListener clickListener;
	private GridView gd_gridview;
	private List<FGPermissionInfo> listPermission;

	public FGPermissionTips(Activity context) {
		super(context);
	}

	@Override
	public void onCreate() {
		gd_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listPermission = new ArrayList<FGPermissionInfo>();

		// The adapter is given this same list, so setText refills it in place and then only needs
		// to notify the adapter.
		mGDPermissionAdapter = new FGPermissionAdapter(activity, listPermission);
		gd_gridview.setAdapter(mGDPermissionAdapter);

		// Title and message are plain concatenations with the app name, with no separator added
		// between the parts.
		gd_permission_title.setText(ResLoader.getString(activity,
				"gd_permission_tpis_title")
				+ ResLoader.getString(activity, "app_name"));
		
		gd_permission_msg.setText(ResLoader.getString(activity,
				"gd_permission_tpis_msg1")
				+ ResLoader.getString(activity, "app_name")
				+ ResLoader.getString(activity, "gd_permission_tpis_msg2"));
		gd_permission_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onNext();
				}
				cancel();
			}
		});
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity,
				ResLoader.getLayout(activity, "fg_permission_tips"), null);
	}

	public FGPermissionTips setOnClickListener(onClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	public interface onClickListener {
		public void onNext();
	}

	public FGPermissionTips setText(List<String> lists) {
		listPermission.clear();
		// Permissions whose check type is -1 are skipped. The others load resources by suffix, so
		// type 2 reads fg_permission_icon2 and gd_permission_text2. Two permissions with the same
		// type produce two identical cells.
		for (String permission : lists) {
			int checkType = FGPermissionsGroup.getCheckType(permission);
			if (checkType != -1) {
				FGPermissionInfo gdPermissionInfo = new FGPermissionInfo();
				Drawable icon = ResLoader.getDrawable(activity, "fg_permission_icon" + checkType);
				gdPermissionInfo.setIcon(icon);
				String msg = ResLoader.getString(activity, "gd_permission_text" + checkType);
				gdPermissionInfo.setDescription(msg);
				listPermission.add(gdPermissionInfo);
			}
		}

		int size = listPermission.size();
		int imageWidth = (int) FGFixHelper.getFixWidth(activity, 200);
		int horizontalSpacing = (int) FGFixHelper.getFixWidth(activity, 25);
		int height = (int) FGFixHelper.getFixHeight(activity, 320);
		int width = 0;
		// Width is one column per cell plus a gap between each pair of columns. Unscaled, three
		// cells give 200 + (200 + 25) × 2 = 650, but the code applies the scaled 200 and 25
		// values. An empty list falls to the else branch and still reserves one column width.
		if(listPermission.size() > 1) {
			width = imageWidth + (imageWidth + horizontalSpacing) * (size - 1);
		} else {
			width = imageWidth;
		}
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		gd_gridview.setLayoutParams(param);
		gd_gridview.setColumnWidth(imageWidth);
		gd_gridview.setHorizontalSpacing(horizontalSpacing);
		gd_gridview.setStretchMode(GridView.NO_STRETCH);
		gd_gridview.setNumColumns(size);
		
		mGDPermissionAdapter.notifyDataSetChanged();
		return this;
	}
}
