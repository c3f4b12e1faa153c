/*
 * Holds the icon and description for one permission cell. FGPermissionTips.setText builds one per
 * recognised permission, and its list feeds the grid adapter.
 */
package com.fg.sdk.dto;

import android.graphics.drawable.Drawable;

public class FGPermissionInfo {

	private Drawable icon;
	private String description;

	public String getDescription() {
		return description;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		return "GDPermissionInfo [icon=" + icon + ", description="
				+ description + "]";
	}

}
