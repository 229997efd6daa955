package com.alnora.tv.mobile.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.view.SystemBarTintManager;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId, makes the status bar
 * translucent with a tint behind it, hooks up R.id.back when the layout has one, and then calls
 * initView, initListener and initData in that order. Subclasses handle their own clicks in
 * onClick. The title bar comes from the NoActionBar theme.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tint view behind the translucent status bar; subclasses recolour it (e.g. transparent in
     * full screen).
     */
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        systembar();
        // Set before initListener, so a subclass may still replace the listener of its back view.
        initBack();
        initView();
        initListener();
        initData();
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists only from KitKat on; older devices keep a normal status bar.
     */
    private void systembar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.home_menu_normal);
    }

    /**
     * 设置状态栏为沉浸式
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * A view with id back, if the layout has one, closes the screen.
     */
    private void initBack() {
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The layout set as content view in onCreate.
     */
    protected abstract int getLayoutId();

    /**
     * Finds the views; getIntent() may be read here.
     */
    protected abstract void initView();

    /**
     * Sets listeners on the views found in initView.
     */
    protected abstract void initListener();

    /**
     * Fills the views or starts loading; runs last.
     */
    protected abstract void initData();
}
