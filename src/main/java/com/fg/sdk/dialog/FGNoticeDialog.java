/*
 * Shows the notice page in a web view inside a fixed-size dialog. showNotice stores a flag, reads
 * the notice URL from the SDK config, rebuilds the web view if a close destroyed it, loads the URL
 * and shows the dialog. The close button tears down the web view, cancels the dialog and passes
 * the stored flag to the close listener.
 */
package com.fg.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fg.sdk.FGLib;
import com.fg.sdk.util.ResLoader;
import com.fg.sdk.view.FGFixHelper;
import com.fg.sdk.view.FGFixLinearLayout;
import com.fg.sdk.view.FGFixView;

public class FGNoticeDialog extends FGBaseDialog {

	private Button gd_header_back;
	private Button gd_header_close;
	private TextView gd_header_title;
	FGFixLinearLayout gd_webview_layout;

	WebView mWebview;
	GDNoticeCloseListener gdNoticeCloseListener;
	boolean isCopyPluginFile;

	/**
	 * The listener is assigned only after super has already run onCreate. That works because the
	 * listener is read only when the close button is clicked.
	 */
	public FGNoticeDialog(Activity context,
			GDNoticeCloseListener gdNoticeCloseListener) {
		super(context);
		this.gdNoticeCloseListener = gdNoticeCloseListener;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate() {

		gd_header_title.setText(ResLoader.getString(activity,
				"gd_notice_title"));
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		gd_header_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the field to null is what makes showNotice call onCreate again before
				// loading.
				if (mWebview != null) {
					mWebview.removeAllViews();
					mWebview.destroy();
					gd_webview_layout.removeView(mWebview);
					mWebview = null;
				}
				cancel();
				gdNoticeCloseListener.onNoticeClose(isCopyPluginFile);
			}
		});
		mWebview = new WebView(activity);
		gd_webview_layout.addView(mWebview);

		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Bypasses the cache so each load fetches the current notice from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity,
				ResLoader.getLayout(activity, "gd_notice_dialog"), null);

	}

	@Override
	public void setSize(Dialog dialog) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Tablets pass 980 for each side to FGFixHelper and other devices pass 1020; each result
		// is cast to int before it is applied to the window.
		if (FGFixView.getInstance().getViewConfig(activity).isPad()) {
			layoutParams.width = (int) FGFixHelper.getFixWidth(activity, 980);
			layoutParams.height = (int) FGFixHelper.getFixHeight(activity, 980);
		} else {
			layoutParams.width = (int) FGFixHelper.getFixWidth(activity, 1020);
			layoutParams.height = (int) FGFixHelper.getFixHeight(activity, 1020);
		}
		window.setAttributes(layoutParams);
		super.setSize(dialog);
	}

	public void showNotice(boolean isCopyPluginFile) {
		this.isCopyPluginFile = isCopyPluginFile;
		String url = FGLib.getInstance().getConfigSP(activity).getNoticeUrl();
		// Closing destroys the web view, so a later notice builds a new one.
		if (mWebview == null) {
			onCreate();
		}
		mWebview.loadUrl(url);
		show();
	}

	public interface GDNoticeCloseListener {
		public void onNoticeClose(boolean isCopyPluginFile);
	}

}
