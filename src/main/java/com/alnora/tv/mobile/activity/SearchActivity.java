/*
 * Runs a search when Enter is pressed in the search box. Empty text shows a toast. Otherwise the
 * keyboard is hidden and CHECK_VIEW is posted, which shows the loading view, starts its animation,
 * reveals the results view and passes the text to SearchSearchingControl.initDate. The control
 * receives mHandler at creation, and HINT_LOADING is public so it can be posted to hide the
 * loading view and stop the animation. animationDrawable is set in onWindowFocusChanged, which
 * must run before CHECK_VIEW is handled.
 */
package com.alnora.tv.mobile.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.content.SearchSearchingControl;
import com.alnora.tv.mobile.utils.XMToastUtil;

public class SearchActivity extends BaseActivity{
    /**
     * Built with this activity and mHandler; initDate(text) starts a search for that text.
     */
    private SearchSearchingControl mSearchingControl;
    /**
     * Made visible by the first search and never hidden again here.
     */
    private View mSearchingView;

    /**
     * show the searching view and start the search
     */
    private static final int CHECK_VIEW = 1;

    /**
     * hide the loading view
     */
    public static final int HINT_LOADING = 2;

    /**
     * Search edittext
     * 搜索EditText
     */
    private EditText mEditTextSearch;

    /**
     * placeholder view
     * 占位视图
     */
    private View mLoadingView;

    /**
     * placeholder view
     * 占位的图片
     */
    private ImageView mImageViewLoading;

    /**
     * Animation
     * 动画
     */
    private AnimationDrawable animationDrawable;
    /**
     * Content received from search
     * 从搜索EditText接受的内容
     */
    private String mSearchText;



    /**
     * Handles messages from the key listener and from SearchSearchingControl on the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CHECK_VIEW:
                    mLoadingView.setVisibility(View.VISIBLE);
                    // Relies on onWindowFocusChanged having already assigned animationDrawable.
                    animationDrawable.start();
                    mSearchingView.setVisibility(View.VISIBLE);
                    // Uses the text captured at the Enter key event.
                    mSearchingControl.initDate(mSearchText);
                    break;
                case HINT_LOADING:
                    mLoadingView.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void initView() {
        // Created before the views are looked up; the control and this screen share mHandler.
        mSearchingControl = new SearchSearchingControl(this, mHandler);
        mSearchingView = findViewById(R.id.search_searching);
        mEditTextSearch = (EditText) findViewById(R.id.search_edittext);
        mLoadingView = findViewById(R.id.search_loading);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);

    }

    @Override
    protected void initListener() {
        mEditTextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Read on every key event, including key up and other keys, so the field holds the
                // text as of the last key.
                mSearchText = mEditTextSearch.getText().toString();
                // Only Enter key-down can start a search; key-up falls through to return false.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    if(mSearchText.isEmpty()){
                        XMToastUtil.show(getString(R.string.search_text_isempty), SearchActivity.this);
                        // Consuming Enter on empty text keeps the field from acting on it.
                        return true;
                    }else{
                        // Hide the soft keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        mHandler.sendEmptyMessage(CHECK_VIEW);
                    }
                }

                // Returning false lets the EditText handle keys normally, including Enter after a
                // search has been posted.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus; the cast needs the resource to be an animation
        // drawable.
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
    }


}
