/*
 * Shows a non-titled dialog with a frame-by-frame loading animation. The constructor builds the
 * dialog and view once. show restarts the animation on a freshly set drawable before showing, and
 * dismiss stops the animation and hides the image, acting only while the dialog is visible.
 */
package com.alnora.tv.mobile.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lesports.glivesportshk.R;

public class LoadingDialog {
    private Context mContext;
    private Dialog mShowDialog = null;
    private ImageView mImageViewLoading;
    private AnimationDrawable animationDrawable;

    public LoadingDialog(Context context, boolean cancelable) {
        this.mContext = context;
        initView(cancelable);
    }

    private void initView(boolean cancelable) {
        mShowDialog = new Dialog(mContext, R.style.no_title_dialog);
        // Sets the window type to TYPE_TOAST instead of the default application window type.
        mShowDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_TOAST);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.msg_loading_layout, null);
        mImageViewLoading = (ImageView) view
                .findViewById(R.id.loading_imageview);
        mShowDialog.setContentView(view);
        mShowDialog.setCancelable(cancelable);
    }

    public void show() {
        // The animation is started before the dialog appears, so it is already running when the
        // view is first drawn.
        startLoading();
        mShowDialog.show();
    }

    /**
     * Only acts while the dialog is showing, so hideLoading never runs before show has set
     * animationDrawable.
     */
    public void dismiss() {
        if (mShowDialog != null && mShowDialog.isShowing()) {
            hideLoading();
            mShowDialog.dismiss();
        }
    }

    private void startLoading() {
        mImageViewLoading.setVisibility(View.VISIBLE);
        // Setting the resource on every show gives a fresh drawable, and the cast on the next line
        // requires animation_loading to be an animation-list drawable.
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    private void hideLoading() {
        animationDrawable.stop();
        mImageViewLoading.setVisibility(View.GONE);
    }
}
