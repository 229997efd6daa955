/*
 * Shows and starts, or hides and stops, a frame animation held as an ImageView's drawable; that
 * drawable must be an AnimationDrawable or the cast throws ClassCastException.
 */
package com.alnora.tv.mobile.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class XMLoadUtil {
    public static void startLoading(ImageView imageView){
        imageView.setVisibility(View.VISIBLE);
        final AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        // Posted, so start runs from the view's message queue after the current work on the UI
        // thread.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                anim.start();
            }
        });
    }


    public static void stopLoading(ImageView imageView){
        imageView.setVisibility(View.GONE);
        final AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                anim.stop();
            }
        });
    }
}
