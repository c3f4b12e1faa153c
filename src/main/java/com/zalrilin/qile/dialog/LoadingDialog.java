/*
 * Shows a single non-cancelable loading dialog with a rotating image, held in a static field so
 * only one exists at a time. showLoading creates and shows it only when no instance is held.
 * dismissLoading dismisses it and clears the field.
 */
package com.zalrilin.qile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zalrilin.qile.R;

public class LoadingDialog extends Dialog
{
    private static LoadingDialog instance;
    private Context              context;
    private ImageView            loadingImage;

    public LoadingDialog(Context context, int style)
    {
        super(context, style);
        this.context = context;
        View view = View.inflate(this.context, R.layout.twzw_loading, null);
        this.loadingImage = view.findViewById(R.id.loading_image);
        // The cast assumes the twzw_loading animation resource is a rotate animation; any other
        // type throws ClassCastException.
        RotateAnimation anim = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.twzw_loading);
        this.loadingImage.setAnimation(anim);
        this.setContentView(view);
    }

    public static void dismissLoading()
    {
        if(instance != null && instance.isShowing())
        {
            instance.dismiss();
            instance = null;
        }
    }

    /**
     * Turns off both back-button cancel and touch-outside cancel, so only code can close the
     * dialog.
     */
    public static void applyNonCancelable(Dialog dialog)
    {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showLoading(Context context)
    {
        if(instance == null)
        {
            instance = new LoadingDialog(context, R.style.twzwDialog);
            applyNonCancelable(instance);
            instance.show();
        }
    }
}
