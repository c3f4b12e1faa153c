/*
 * Plain holder with no checks. Fields stay zero and false until set, and the inner size has
 * setters but no getters here.
 */
package com.fg.sdk.view;

/**
 * The design size that layouts are drawn for (portrait; the inner size is the dialog area), and
 * whether the device is a pad.
 */
public class FGViewConfig {

	private int designWidth;
	private int designHeight;
	private int designInnerWidth;
	private int designInnerHeight;
	/**
	 * FGFixView.getViewConfig overwrites this on every call, so a value set directly lasts only
	 * until the next such call.
	 */
	private boolean pad;

	public int getDesignHeight() {
		return designHeight;
	}

	public int getDesignWidth() {
		return designWidth;
	}

	public boolean isPad() {
		return pad;
	}

	public void setDesignHeight(int designHeight) {
		this.designHeight = designHeight;
	}

	public void setDesignInnerHeight(int designInnerHeight) {
		this.designInnerHeight = designInnerHeight;
	}

	public void setDesignInnerWidth(int designInnerWidth) {
		this.designInnerWidth = designInnerWidth;
	}

	public void setDesignWidth(int designWidth) {
		this.designWidth = designWidth;
	}

	public void setPad(boolean pad) {
		this.pad = pad;
	}
}
