/*
 * Fragment for one on-demand menu: a looping image carousel on top and recommendation rows below,
 * inside a pull-to-refresh layout. Once the activity exists it finds its views and starts two
 * background tasks: one fetches the submenu list and fires a further task per submenu for its
 * recommendations, the other fetches the carousel items for mMenuID. Row answers collect in
 * mVodRecommendInfos and mEmptyMenus, and the list is shown only when every submenu has answered.
 * A Handler carries delayed refresh, carousel auto-advance and load-more completion; onResume
 * starts the carousel and onPause stops it.
 */
package com.alnora.tv.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.adapter.VodListAdapter;
import com.alnora.tv.mobile.data.VodRecommendInfo;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMDeviceUtil;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.view.CustomListView;
import com.alnora.tv.mobile.view.PullToRefreshLayout;

import java.util.ArrayList;

/**
 * 功绩：点播中基本分类界面(横向)
 */

public class BaseFragment extends Fragment {
    //TAG
    public static final String TAG = "BaseFragment";

    //传递过来的菜单ID
    public static final String EXTRA_BUNDLE = "bundle";
    //视图
    private View mBaseView;
    //自定义刷新
    private PullToRefreshLayout mPullToRefreshLayout;
    //顶部视频名称
    private TextView mVodName;
    //轮播条目容器
    private ViewPager mViewPagerContainer;
    //小圆点容器
    private LinearLayout mPointContainer;
    //小圆点
    private View mPointView;
    //记录上一个点的下标
    private int prePoint = 0;
    /**
     * List of recommendation rows, one for each submenu that returned content.
     */
    private CustomListView mContent;

    //顶部轮播集合
    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mTopInfoList;
    //顶部轮播图片适配
    private TopAdapter mTopAdapter;
    //接收当前菜单ID
    private int mMenuID;
    //顶部轮播图名字列表
    private ArrayList<String> mTitleList;

    //适配器
    private VodListAdapter mAdapter;

    //Handler常量
    public static final int REFRESH_CONTENT = 1;
    /**
     * VIEWPAGER_MOVE advances the carousel one page and reposts itself every 10 seconds while
     * isLoop is true; PULL_UP only closes the load-more indicator.
     */
    public static final int VIEWPAGER_MOVE = 2;
    public static final int PULL_UP = 3;

    //得到菜单列表
    private ArrayList<ElementMenuInfo> mMenuList;
    /**
     * Only its size is read: it counts submenus that answered with nothing to show, so the rows
     * can be checked against the menu count.
     */
    private ArrayList<String> mEmptyMenus;
    /**
     * Rows built by getMenuRecommend, one per submenu with content, in the order their answers are
     * handled.
     */
    private ArrayList<VodRecommendInfo> mVodRecommendInfos;
    private int mMenuCurrentIndex = 0;

    /**
     * The layout is inflated only when no view is kept yet, so later calls return the same view;
     * the menu id is reread from the arguments on each call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取视图
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_base_layout, null);

        }
        //得到菜单ID
        if (getArguments() != null) {
            // The literal key equals EXTRA_BUNDLE, the key newInstance writes.
            mMenuID = getArguments().getInt("bundle");
        }
        return mBaseView;
    }

    /**
     * fragment的创建
     */
    public static BaseFragment newInstance(int position) {
        // The value stored under EXTRA_BUNDLE becomes mMenuID in onCreateView, so it serves as the
        // menu id for every request this fragment makes.
        BaseFragment fragment = new BaseFragment();
        Bundle bundle = new Bundle();
        //传递参数
        bundle.putInt(EXTRA_BUNDLE, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //自定义刷新
        mPullToRefreshLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.base_content_layout);
        //视频内容的名称
        mVodName = (TextView) mBaseView.findViewById(R.id.base_vod_name);
        //轮播图容器
        mViewPagerContainer = (ViewPager) mBaseView.findViewById(R.id.base_viewpager_container);
        //小圆点的容器
        mPointContainer = (LinearLayout) mBaseView.findViewById(R.id.base_point);
        //listview容器
        mContent = (CustomListView) mBaseView.findViewById(R.id.base_container);

    }

    /**
     * The touch listener only toggles isLoop and does not consume the event, so paging by swipe
     * keeps working.
     */
    private void initListener() {
        //刷新监听
        mPullToRefreshLayout.setOnRefreshListener(mRefreshListener);
        //ViewPager触摸监听
        mViewPagerContainer.setOnTouchListener(mOnTouchListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //顶部栏目集合
        mVodRecommendInfos = new ArrayList<VodRecommendInfo>();
        //请求菜单列表
        new queryMenuList().execute();
        //请求顶部推荐
        new queryTopRecommend().execute();
        //取消ListView获取焦点
        mContent.setFocusable(false);
    }


    /**
     * 处理综合接口
     */
    private void getTopContent(ReturnDefaultElement element) {
        // Takes the recommend list of the menu whose id equals mMenuID; if no menu matches, or its
        // list is empty, the carousel stays as it was.
        ArrayList<ElementMenuInfo.MenuRecommendInfo> list = null;
        for (ElementMenuInfo menu : element.menus) {
            if (menu.menuId == mMenuID) {
                list = menu.recommend;
                break;
            }
        }
        //判断list是否为空
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first recommend group feeds the carousel.
        ElementMenuInfo.MenuRecommendInfo menuRecommendInfo = list.get(0);
        //判断menuRecommendInfo是否为空
        if (menuRecommendInfo == null) {
            return;
        }
        // mTopInfoList is shared with the adapter and the page listener, which both use its size
        // for their modulo arithmetic, so it must be set before the dots and adapter are built.
        mTopInfoList = menuRecommendInfo.rContent;
        //创建小圆点和图片标题
        createPointsAndTitles(mTopInfoList.size());

        // On a later refresh the existing adapter is kept and only given the new list.
        if (mTopAdapter == null) {
            mTopAdapter = new TopAdapter(mTopInfoList);
            mViewPagerContainer.setAdapter(mTopAdapter);
        } else {
            mTopAdapter.refreshAdapter(mTopInfoList);
        }
        //监听
        mViewPagerContainer.addOnPageChangeListener(mOnPageChangeListener);

        //将当前条目设置为中间位
        int currentItem = mTopInfoList.size() * 200;
        // Starting at size × 200, the middle of getCount's size × 400 pages, lets the user swipe
        // either way for a long time; with 5 images the pager opens at page 1000 of 2000, and 1000
        // % 5 = 0 shows the first image.
        mViewPagerContainer.setCurrentItem(currentItem);
    }

    /**
     * 顶部轮播图的适配
     */
    private class TopAdapter extends PagerAdapter {

        private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mContentInfos;

        public TopAdapter(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> contentInfos) {
            mContentInfos = contentInfos;
        }

        /**
         * 刷新数据
         */
        public void refreshAdapter(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mContentInfos) {
            this.mContentInfos = mContentInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports 400 pages per image so the carousel seems endless; every page is mapped back
            // to a real image by position modulo the list size.
            return mContentInfos.size() * 400;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example page 13 with 5 images shows image 13 % 5 = 3.
            final ElementMenuInfo.MenuRecommendContentInfo info = mContentInfos.get(position % mContentInfos.size());
            // A fresh ImageView is made per page; isViewFromObject matches because the view itself
            // is returned as the page key.
            ImageView imageview = new ImageView(getContext());
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            //使用工具类进行加载图片
            XMImageLoader.getInstance().loadBitmap(imageview, info.poster, R.mipmap.default_poster_720x350);

            //条目点击事件
            imageview.setOnClickListener(new View.OnClickListener() {
                // Opens VodDetailsActivity with the url for type vod, LiveDetailsActivity with
                // url, title and product id for type live, and nothing for any other type;
                // info.type must not be null.
                @Override
                public void onClick(View v) {
                    //根据类型启动详情界面
                    if (info.type.equals("vod")) {
                        StartActivityTool.intentToActivity(getActivity(), VodDetailsActivity.class, info.url);
                    } else if (info.type.equals("live")) {
                        StartActivityTool.intentToActivity(getContext(), LiveDetailsActivity.class, info.url, "", info.title, "", info.productId);
                    }
                }
            });
            // The page view has to be added to the container here, and destroyItem removes the
            // same view again.
            container.addView(imageview);
            return imageview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 进行网络请求，获取到菜单列表
     */
    private class queryMenuList extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            // A saved language change wins and sends CN_zh or US_en as stored, any other stored
            // value sends an empty string; without a saved change, CN_zh is sent when
            // XMDeviceUtil.isZH() returns true and US_en otherwise.
            String language = "";
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            if (xmLocalSetting.isLanguageChange()) {
                String tempLang = xmLocalSetting.getLanguage();
                if (tempLang.equals("CN_zh")) {
                    language = "CN_zh";
                } else if (tempLang.equals("US_en")) {
                    language = "US_en";
                }
            } else {
                if (XMDeviceUtil.isZH()) {
                    language = "CN_zh";
                } else {
                    language = "US_en";
                }
            }
            //根据菜单ID，进行请求
            return vodObtain.queryMenuList(mMenuID, language);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            // A null result or null menu list keeps the rows and only ends a pull refresh as failed.
            if (element != null && element.menus != null) {
                //处理菜单列表
                getMenuList(element);
                super.onPostExecute(element);
            } else {
                mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

    /**
     * 根据条目ID进行请求
     */
    private class queryMenuRecommend extends AsyncTask<Integer, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Integer... integers) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            // The single parameter is the submenu id passed by getMenuList.
            return vodObtain.queryMenuRecommends(integers[0]);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            // An answer with a menu list goes to getMenuRecommend, which decides whether it yields
            // a row or counts as empty.
            if (element != null && element.menus != null) {
                getMenuRecommend(element);
                super.onPostExecute(element);
            } else {
                // A failed answer counts that menu as answered with nothing to show.
                mEmptyMenus.add(mMenuCurrentIndex + "");
                adaptWhenAnswered();
            }
        }
    }

    /**
     * 处理菜单列表
     */
    private void getMenuList(ReturnDefaultElement element) {
        // An empty menu list ends a pull refresh as succeeded and leaves the shown rows unchanged.
        mMenuList = element.menus;
        if (mMenuList.isEmpty()) {
            mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            return;
        }
        // Created here so it exists before any queryMenuRecommend answer adds to it.
        if (mEmptyMenus == null) {
            mEmptyMenus = new ArrayList<String>();
        }

        // Both collections are cleared before the new requests, so the count check in
        // adaptWhenAnswered compares only answers from this round.
        mVodRecommendInfos.clear();
        mEmptyMenus.clear();
        //根据ID请求
        for (int position = 0, count = mMenuList.size(); position < count; position++) {
            mMenuCurrentIndex = position;
            // One request per submenu; each answer is handled later on the main thread in
            // onPostExecute, after this loop has finished.
            new queryMenuRecommend().execute(mMenuList.get(position).menuId);
        }
    }

    /**
     * 处理请求的结果
     */
    private void getMenuRecommend(ReturnDefaultElement element) {
        // Only the first menu of each response is read. An empty recommend list or group counts
        // that menu as answered with nothing to show.
        if (element.menus.get(0).recommend.isEmpty()) {
            mEmptyMenus.add(mMenuCurrentIndex + "");
            adaptWhenAnswered();
            return;
        }
        // Title comes from the first recommend group, category id and type from the first menu of
        // the response.
        ElementMenuInfo.MenuRecommendInfo menuRecommendInfo = element.menus.get(0).recommend.get(0);
        String categoryId = element.menus.get(0).categoryId;
        String type = element.menus.get(0).type;
        if (menuRecommendInfo == null) {
            mEmptyMenus.add(mMenuCurrentIndex + "");
            adaptWhenAnswered();
            return;
        }
        ArrayList<ElementMenuInfo.MenuRecommendContentInfo> rContent = menuRecommendInfo.rContent;
        if (rContent == null || rContent.isEmpty()) {
            mEmptyMenus.add(mMenuCurrentIndex + "");
            adaptWhenAnswered();
            return;
        }
        //将结果封装成VodRecommendInfo，加入集合
        VodRecommendInfo recommendInfo = new VodRecommendInfo();
        recommendInfo.mTitle = menuRecommendInfo.title;
        recommendInfo.mType = type;
        recommendInfo.mCategoryId = categoryId;
        recommendInfo.mRecommendInfoList = rContent;
        // Every answer either adds one row here or one entry to mEmptyMenus, and then calls
        // adaptWhenAnswered.
        mVodRecommendInfos.add(recommendInfo);
        adaptWhenAnswered();
    }

    /**
     * Shows the rows once every menu has answered, with a row or with nothing, unless the
     * fragment has left its activity meanwhile.
     */
    private void adaptWhenAnswered() {
        //加入完成时，才进行适配
        if (getActivity() != null && mVodRecommendInfos.size() == (mMenuList.size() - mEmptyMenus.size())) {
            if (mAdapter == null) {
                // The first complete round creates and sets the adapter; later rounds refresh it
                // with the new rows.
                mAdapter = new VodListAdapter(getActivity(), mVodRecommendInfos);
                mContent.setAdapter(mAdapter);
            } else {
                mAdapter.refreshAdapter(getActivity(), mVodRecommendInfos);
                //ListView的刷新
                mContent.refresh(mAdapter);
            }
            // Closes the pull-down indicator, also when the refresh follows a failed first load.
            // Without a running refresh this does nothing.
            mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * 自定义刷新的监听
     */
    private PullToRefreshLayout.OnRefreshListener mRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            //刷新请求接口
            mHandler.sendEmptyMessageDelayed(REFRESH_CONTENT, 1000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            //热推荐无需上拉加载
            mHandler.sendEmptyMessageDelayed(PULL_UP, 1000);

        }
    };

    /**
     * 创建小圆点，以及顶部图片标题
     */
    private void createPointsAndTitles(int size) {
        if (mTitleList == null) {
            mTitleList = new ArrayList<String>();
        }
        // Dots and titles are rebuilt from mTopInfoList, and prePoint goes back to 0 to match the
        // first dot, which is drawn as selected.
        mTitleList.clear();
        mPointContainer.removeAllViews();
        prePoint = 0;
        for (int position = 0; position < size; position++) {

            mTitleList.add(mTopInfoList.get(position).title);
            mPointView = new View(getActivity());
            // Each dot is 16 × 16 pixels, and every dot after the first gets a 20 pixel left
            // margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            if (position != 0) {
                params.leftMargin = 20;
            }
            if (position == 0) {
                mPointView.setBackgroundResource(R.mipmap.vod_point_selected);
            } else {
                mPointView.setBackgroundResource(R.mipmap.vod_point_normal);
            }
            mPointContainer.addView(mPointView, params);
        }
    }


    /**
     * 处理图片自动播放的Message
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both requests run again; the title list and dots are rebuilt when the carousel
                // answer arrives.
                case REFRESH_CONTENT:
                    //刷新请求相关数据
                    new queryMenuList().execute();
                    new queryTopRecommend().execute();
                    break;
                case VIEWPAGER_MOVE:
                    // When isLoop is false the message is not posted again, so auto-advance stays
                    // off until the next startAuto call in onResume.
                    if (isLoop) {
                        int currentItem = mViewPagerContainer.getCurrentItem();
                        //切换至下一张
                        mViewPagerContainer.setCurrentItem(currentItem + 1);
                        //继续滚播
                        mHandler.sendEmptyMessageDelayed(VIEWPAGER_MOVE, 10000);
                    }
                    break;
                case PULL_UP:
                    //加载完成刷新
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;
            }
        }
    };

    /**
     * 请求综合接口
     */
    private class queryTopRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            // Requests the recommendations of this fragment's own menu id for the carousel.
            return vodObtain.queryMenuRecommends(mMenuID);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement element) {
            // Dropped once the fragment has left its activity: its views need the activity.
            if (element != null && element.menus != null && getActivity() != null) {
                getTopContent(element);
                super.onPostExecute(element);
            }
        }
    }

    private void startAuto() {
        // The first advance comes 1 second after resume; each VIEWPAGER_MOVE then schedules the
        // next one 10 seconds later.
        mHandler.sendEmptyMessageDelayed(VIEWPAGER_MOVE, 1000);
    }

    private void stopAuto() {
        // Pending advances are removed so no page change runs while the fragment is paused.
        mHandler.removeMessages(VIEWPAGER_MOVE);
    }

    /**
     * 用户进入轮播时，停止轮播
     */
    private boolean isLoop = true;
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // Touch down stops the carousel and touch up (or a cancelled touch) lets it go on.
                case MotionEvent.ACTION_DOWN:
                    //停止轮播
                    isLoop = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //继续轮播
                    isLoop = true;
                    break;
            }
            // Returning false lets the ViewPager handle the touch as usual.
            return false;
        }
    };


    /**
     * 图片轮播的滑动监听、
     * 处理小圆点和图片轮播
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // When a scroll settles on page 0 the pager jumps to size × 200 − 1, and on page size
            // − 1 it jumps to page 1, both without animation; with 5 images page 0 jumps to page
            // 999.
            if (positionOffset == 0) {
                if (position == 0) {
                    mViewPagerContainer.setCurrentItem(mTopInfoList.size() * 200 - 1, false);
                } else if (position == mTopInfoList.size() - 1) {
                    mViewPagerContainer.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            //获取上一个点
            View preDotView = mPointContainer.getChildAt(prePoint);
            preDotView.setBackgroundResource(R.mipmap.vod_point_normal);
            preDotView.setSelected(false);
            // Dot and title follow the page modulo the image count, e.g. page 1002 with 5 images
            // selects dot 2; prePoint keeps that index so the next selection can unmark it.
            View dotView = mPointContainer.getChildAt(position % mTopInfoList.size());
            dotView.setBackgroundResource(R.mipmap.vod_point_selected);
            dotView.setSelected(true);
            //记录当前下标
            prePoint = position % mTopInfoList.size();
            mVodName.setText(mTitleList.get(prePoint));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance restarts on every resume, which also resumes it after a touch has stopped
        // it.
        startAuto();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAuto();
    }

}
