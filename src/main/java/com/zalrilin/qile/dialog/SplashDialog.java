/*
 * Shows one full-screen background dialog whose image depends on the game type. The dialog is kept
 * in a static field, so repeated showSplash calls reuse the existing dialog until dismissSplash
 * clears it.
 */
package com.zalrilin.qile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalrilin.qile.R;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.util.DialogUtil;

public class SplashDialog extends Dialog
{
    private static SplashDialog instance;
    private Context context;

    public SplashDialog(Context context, int style)
    {
        super(context, style);
        this.context = context;
        View view = View.inflate(this.context, R.layout.twzw_background, null);
        // Game type "2" gets its own background. Any other value, including null, gets the default.
        if ("2".equals(AppConfig.getInstance().gameType)) {
            view.setBackgroundResource(R.drawable.version_bg_xiyou);
        } else {
            view.setBackgroundResource(R.drawable.version_bg);
        }

        this.setContentView(view);
    }

    public static void dismissSplash()
    {
        if(instance != null && instance.isShowing())
        {
            instance.dismiss();
            instance = null;
        }
    }

    public static void showSplash(Context context)
    {
        if(instance == null)
        {
            instance = new SplashDialog(context, R.style.twzwDialog);
            DialogUtil.disableCancel(instance);
            // The context must be an Activity, or this cast throws ClassCastException; 1.0 is
            // passed for both size ratios.
            DialogUtil.setDialogSize((Activity)context, instance, 1.0D, 1.0D);
            instance.show();
        }
    }
}
