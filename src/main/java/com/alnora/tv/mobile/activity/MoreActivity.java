/*
 * Shows a paged grid of video contents for one category, loading PAGE_COUNT items per request. The
 * category id and title come from intent extras. initData loads page 0, a pull down reloads page 0
 * and replaces the list, and a pull up appends the next page. The refresh listener sets isRefresh
 * or isPullLoad, mHandler starts queryContentTask after a delay, and initContent or the NO_DATA
 * case reads those flags to decide how the list and the pull layout finish. mCurrentPage holds the
 * last page asked for and is stepped back when that page brings nothing.
 */
package com.alnora.tv.mobile.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.adapter.MoreGridViewAdapter;
import com.alnora.tv.mobile.view.PullToRefreshLayout;
import com.alnora.tv.mobile.view.PullableGridView;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {

    private static final int PAGE_COUNT = 30;// 节目分页数量
    private ArrayList<ElementContentInfo> mContents;
    private PullToRefreshLayout mContentLayout;
    private MoreGridViewAdapter mGridviewAdapter;
    private PullableGridView mContainer;
    private String mCategoryId = "";// 栏目ID
    private String mCategoryName = "";// 栏目名称
    /**
     * Holds the total capacity of all pages, pageCount times PAGE_COUNT; for example, 4 pages give
     * 120. judgeMore turns it back into a page count.
     */
    private int mCount;// 总数量
    private boolean isPullLoad = false;// 是否在上拉加载
    private boolean isRefresh = false;// 是否在下拉刷新
    private int mCurrentPage = 0;// 当前页数
    private View mNodataView;
    private TextView mTextViewTitle;
    private ImageView mImageViewLoading;
    private AnimationDrawable animationDrawable;

    // 下拉刷新
    public static final int REFRESH_CONTENT = 100;
    // 上拉加载
    public static final int PULL_UP = 101;
    // 无数据
    public static final int NO_DATA = 102;
    // 隐藏loading
    public static final int HIDE_LOADING = 103;

    /**
     * Each time window focus changes, the loading animation is set again and started; HIDE_LOADING
     * stops it and hides the view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 加载动画
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached only after the one-second delay set in onRefresh, and it always asks for
                // page 0.
                case REFRESH_CONTENT:
                    // 查询栏目内容
                    new queryContentTask().execute(0);
                    break;

                // onLoadMore has already raised mCurrentPage, so this requests the new page.
                case PULL_UP:
                    // 查询栏目内容
                    new queryContentTask().execute(mCurrentPage);
                    break;

                case HIDE_LOADING:
                    animationDrawable.stop();
                    mImageViewLoading.setVisibility(View.GONE);
                    break;

                case NO_DATA:
                    // A pull that got nothing ends as failed and keeps what is shown; the page it
                    // asked for is asked for again by the next pull.
                    if (isRefresh) {
                        isRefresh = false;
                        mContentLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                    if (isPullLoad) {
                        isPullLoad = false;
                        mCurrentPage -= 1;
                        mContentLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                    // 显示noData的view
                    if (mContents.isEmpty()) {
                        mNodataView.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_layout;
    }

    @Override
    protected void initView() {
        mCategoryId = getIntent().getStringExtra("contentId");
        mCategoryName = getIntent().getStringExtra("cagetoryname");

        mTextViewTitle = (TextView) findViewById(R.id.more_title);
        mTextViewTitle.setText(mCategoryName);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        mContentLayout = (PullToRefreshLayout) findViewById(R.id.more_content_layout);
        mContainer = (PullableGridView) findViewById(R.id.more_content_container);
        mNodataView = findViewById(R.id.more_no_data);
    }

    @Override
    protected void initListener() {
        mContentLayout.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    protected void initData() {
        mContents = new ArrayList<ElementContentInfo>();
        new queryContentTask().execute(0);

    }

    @Override
    public void onClick(View v) {

    }

    private class queryContentTask extends AsyncTask<Integer, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Integer... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            // params[0] is the page index: 0 for the first load and for a refresh, and
            // mCurrentPage for a pull up.
            return vodObtain.queryCategoryContentList(PAGE_COUNT, params[0], "vod", mCategoryId);
        }

        protected void onPostExecute(ReturnDefaultElement result) {

            // A failed request and an empty page are handled alike: the loading image is hidden
            // first, then NO_DATA ends any pull in progress, and both messages run in posting
            // order.
            if (result == null) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_DATA);
            } else if (result.contents == null || result.contents.isEmpty()) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_DATA);
            } else {
                initContent(result);

                super.onPostExecute(result);
            }

        }

    }

    // 初始化栏目内容
    private void initContent(ReturnDefaultElement result) {
        // On a refresh the old items are dropped before the new page is added, so the list is
        // rebuilt from page 0; on a pull up the new page is appended.
        if (isRefresh) {
            mContents.clear();
        }

        mHandler.sendEmptyMessage(HIDE_LOADING);
        mNodataView.setVisibility(View.GONE);

        mCount = result.pageCount * PAGE_COUNT;// pageCount 是总页数

        for (ElementContentInfo contentInfo : result.contents) {
            mContents.add(contentInfo);
        }

        if (!isPullLoad) {
            // 下拉刷新
            if (mGridviewAdapter == null || mContents == null) {
                // The first successful load creates and attaches the adapter, and later loads
                // reuse it through refreshAdapter.
                mGridviewAdapter = new MoreGridViewAdapter(this, mContents, 0);
                mContainer.setAdapter(mGridviewAdapter);
                // A pull down after a first load that got nothing ends here too.
                mContentLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                isRefresh = false;
            } else {
                mGridviewAdapter.refreshAdapter(this, mContents, 0);
                mContentLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                // After a refresh the list holds only page 0 again, so paging restarts from there.
                mCurrentPage = 0;
                isRefresh = false;
            }

        } else {
            // 上拉加载
            mGridviewAdapter.refreshAdapter(this, mContents, 0);
            mContentLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            isPullLoad = false;
        }
    }

    /** 刷新栏目内容 **/
    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            isRefresh = true;
            mHandler.sendEmptyMessageDelayed(REFRESH_CONTENT, 1000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // The flag is set before the check, and the else branch clears it again when there is
            // nothing more to fetch.
            isPullLoad = true;
            // 判断是否需要上拉加载更多
            if (judgeMore(mCurrentPage)) {
                mCurrentPage += 1;
                // 重新加载数据
                mHandler.sendEmptyMessageDelayed(PULL_UP, 1000);
            } else {
                // 完成刷新操作，显示刷新结果
                mContentLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                isPullLoad = false;
            }

        }
    };

    /**
     * 判断是否需要上拉加载更多
     *
     * @param currentPage
     * @return
     */
    private boolean judgeMore(int currentPage) {

        // Rounds mCount up to whole pages. With pageCount 4, mCount is 120 and count is 4, so
        // pages 0 to 2 allow another load and page 3 does not.
        int count = mCount % PAGE_COUNT != 0 ? mCount / PAGE_COUNT + 1 : mCount / PAGE_COUNT;

        if (currentPage < count - 1) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed REFRESH_CONTENT or PULL_UP so that no query starts after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mGridviewAdapter != null) {
            mGridviewAdapter.clearMap();
        }

    }
}
