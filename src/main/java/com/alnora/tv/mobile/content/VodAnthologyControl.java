/*
 * Drives the episode picker on a details screen: a horizontal strip of episodes, plus a pop-up
 * panel with a row of tabs above a grid of the episodes for the chosen tab. Series content is cut
 * into pages of 30 episodes. Variety content is grouped by a key taken from the first seven
 * characters of each trimmed episode name. The constructor builds the strip before the panel,
 * because the strip setup sets the mode and episode count that the panel setup reads. Clicking an
 * episode in the strip or the grid posts a VOD_ANTHOLOGY message with its id to the handler, while
 * clicking a tab only swaps the grid's contents. The selection is kept as a tab index plus an
 * index inside that tab, and refreshDialog recomputes both from an absolute position.
 */
package com.alnora.tv.mobile.content;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.adapter.DividerItemDecoration;
import com.alnora.tv.mobile.adapter.VodAnthologyAdapter;
import com.alnora.tv.mobile.adapter.VodDialogGridViewAdapter;
import com.alnora.tv.mobile.utils.XMConstant;

import java.util.ArrayList;
import java.util.TreeMap;

public class VodAnthologyControl
{
    private static final String TAG = "VodAnthologyControl";

    /**
     * Page size for series content: each panel tab covers at most this many episodes, and
     * getPageCount, gridViewRefresh, chooseVodType and refreshDialog all divide or slice by it.
     */
    private static final int COUNT_PER_PAGE = 30;

    private AppCompatActivity mActivity;
    private Handler mHandler;
    private ElementContentInfo mContentInfo;         //节目内容数据结构体
    /**
     * Copy of mContentInfo.episodes made by setEpisodeInfos; it backs the main strip and the
     * series pages built in gridViewRefresh.
     */
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    /**
     * Labels for the panel's tab row: page ranges for series, or variety keys; initDialogData
     * rebuilds it on every selection change.
     */
    private ArrayList<ElementEpisodeInfo> mDialogData;
    /**
     * Episodes shown in the panel grid for one tab; the same list object is handed to the grid
     * adapter and is cleared and refilled in place.
     */
    private ArrayList<ElementEpisodeInfo> mDialogGroupData;
    private VodDialogGridViewAdapter mGridViewAdapter;
    private VodAnthologyAdapter mAdapter;
    /**
     * Adapter for the panel's tab row, built with XMConstant.DIALOG, which is the type the shared
     * click listener checks for.
     */
    private VodAnthologyAdapter mDialogAdapter;//数据适配器
    private DividerItemDecoration mItemDecoration;

    private RecyclerView mRecyclerView;
    private View mAnthologyLayout;                   //选集区
    private TextView mVodFreshness;                  //更新到xx节
    private TextView mVodAnthology;                  //全部选集
    private GridView mDialogGridView;
    private TextView mDialogFreshness;
    private TextView mDialogAnthology;
    private View mDialogView;
    private RecyclerView mDialogRecycle;
    /**
     * Counted from mContentInfo.episodes, not from the parsed episodeTotal; stays 0 when initData
     * never runs.
     */
    private int mEpisodeUpdated;                     //节目总数
    /**
     * Distinct variety keys in first-seen order; their indexes are the tab indexes used by
     * gridViewRefresh and refreshDialog. Null until the variety branch of initDialogData runs.
     */
    private ArrayList<String> mDateList; //date参数
    private TreeMap<String,ArrayList<ElementEpisodeInfo>> mDateEpisodeMap; // 以date为k，的节目集

    private int mVodType;                 //节目分类

    /**
     * Variety key of the tab holding the current episode; chooseVodType fills the grid from it and
     * leaves the grid empty while it is null.
     */
    private String mVarietySelected;
    private int mVodSelected = 0;

    /**
     * Tab holding the selected episode: a page number for series, an index into mDateList for
     * variety.
     */
    private int mRecycleSelected = 0;
    private int mGrideSelected = 0;//mDialogView里面的横向listView和竖向listview当前选中项

    /**
     * Set when the panel is opened from mVodAnthology, and cleared by hintAnthology or by the
     * panel's own close label.
     */
    private boolean isShowingDialog = false;


    public VodAnthologyControl(AppCompatActivity activity, Handler handler, ElementContentInfo contentInfo){
        mActivity = activity;
        mHandler = handler;
        mContentInfo = contentInfo;
        // initView must come first: through initData it sets mVodType, mEpisodeUpdated and
        // mAdapter, which initDialogView and the click handling read. When the section is hidden,
        // these stay at 0 and null.
        initView();
        initListener();
        initDialogView(); // Dialog View的初始化
        initDialogListener();
    }

    private void initView(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);

        mAnthologyLayout = mActivity.findViewById(R.id.vod_anthology_layout);
        mVodFreshness = (TextView)mActivity.findViewById(R.id.vod_freshness);
        mVodAnthology = (TextView)mActivity.findViewById(R.id.vod_anthology);

        mRecyclerView = (RecyclerView)mActivity.findViewById(R.id.vod_anthology_recyclerView);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // episodeTotal must be empty or an integer string, since parseInt throws on other text.
        // With one episode or none, the section is hidden and initData is skipped, so mAdapter
        // stays null.
        if(!mContentInfo.episodeTotal.isEmpty() && Integer.parseInt(mContentInfo.episodeTotal)>1){//判断是否有选集如果存在
            mAnthologyLayout.setVisibility(View.VISIBLE);
            initData();//设置选集数据
        } else {
            mAnthologyLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mVodAnthology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingDialog = true;
                showDialog();
            }
        });
    }

    /**
     * Sets the variety key that chooseVodType uses the next time it fills the grid; refreshDialog
     * overwrites it.
     */
    public void setVarietySelected(String stage) {
        mVarietySelected = stage;
    }

    /**
     * 当前RecyclerView以元素展示为主，调用此方法滚动到对应的位置
     */
    public void scrollToPosition(int position) {
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Moves the strip highlight to the episode; refreshDialog then recomputes the tab and grid
        // selection so the panel matches. mAdapter exists only after initData, so this needs the
        // anthology section to be set up.
        mAdapter.VodAnthologyRefreshAdapter(mActivity, mEpisodeInfos, position, mVodType);
        refreshDialog(position);
    }

    /**
     * 设置选集
     */
    private void initData() {
        mDialogData = new ArrayList<ElementEpisodeInfo>();
        mDialogGroupData = new ArrayList<ElementEpisodeInfo>();
        mEpisodeInfos = new ArrayList<ElementEpisodeInfo>();
        // An empty template falls back to series; a template other than TVSERIES or VARIETY leaves
        // mVodType unchanged.
        if(mContentInfo.templateModel.isEmpty()){
            mVodType = XMConstant.EPISODES;//默认类型为1
        }
        if(mContentInfo.templateModel.equals("TVSERIES")){//判断电视剧VODID
            mVodType = XMConstant.EPISODES;
        } else if(mContentInfo.templateModel.equals("VARIETY")){
            mVodType = XMConstant.VARIETY;//设置综艺VODID
        }
        mEpisodeUpdated = mContentInfo.episodes.size();//设置节目单数量
        setEpisodeInfos();
        setFreshness();//更多显示
        // Builds the strip adapter once, with mVodSelected (0) highlighted; mOnItemClickListener
        // is already set, because field initialisers run before the constructor body.
        if(mAdapter == null && mContentInfo != null){
            mAdapter = new VodAnthologyAdapter(mActivity, mEpisodeInfos, mVodSelected, mVodType);
            mItemDecoration = new DividerItemDecoration(24);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(mOnItemClickListener);//设置点击
        }
    }

    private void setEpisodeInfos() {
        // Copies each episode by index, so mEpisodeUpdated must not exceed episodes.size();
        // initData sets it equal.
        for (int i = 0; i < mEpisodeUpdated; i++) {
            mEpisodeInfos.add(mContentInfo.episodes.get(i));
        }
    }

    private void setFreshness() {
        // Header is the freshness label, the episode count and a unit label (parts for series,
        // videos for variety); any other type leaves the text unchanged.
        if(mVodType == XMConstant.EPISODES){
            mVodFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " "+mContentInfo.episodes.size()+" "+mActivity.getString(R.string.vod_details_parts));
        } else if (mVodType == XMConstant.VARIETY){
            mVodFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " "+mContentInfo.episodes.size()+" "+mActivity.getString(R.string.vod_details_videos));
        }
    }

    /**
     * Handles a tab click, where position is the tab index. With 75 series episodes, position 1
     * fills the grid with episodes 30 to 59 (the loop runs on but stops adding at 30) and position
     * 2 gives 60 to 74. Variety takes the group for mDateList.get(position).
     */
    private void gridViewRefresh(int position, int vodType) {
        // The only caller passes DIALOG, so the else branch runs only when the grid adapter has
        // not been built; it then posts an empty VOD_ANTHOLOGY message.
        if(vodType == XMConstant.DIALOG && (mGridViewAdapter != null)){
            mDialogGroupData.clear();
            if (mVodType == XMConstant.EPISODES) {
                for (int i = position * COUNT_PER_PAGE; i < mEpisodeUpdated; i++) {
                    if (mDialogGroupData.size() < COUNT_PER_PAGE) {//每页最多30集
                        mDialogGroupData.add(mEpisodeInfos.get(i));
                    }
                }
            } else if (mVodType == XMConstant.VARIETY) {
                mDialogGroupData.addAll(mDateEpisodeMap.get(mDateList.get(position)));
            }
            // Only the tab that holds the current episode passes mGrideSelected; any other tab
            // passes -1 as the selected index.
            if(mRecycleSelected==position){//横线参数一致
                mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData, mGrideSelected, mVodType);
            } else {
                mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData, -1, mVodType);
            }
        } else {
            mHandler.sendEmptyMessage(VodDetailsActivity.VOD_ANTHOLOGY);
        }
    }

    /**
     * 隐藏选集列表
     */
    public void hintAnthology() {
        // Same effect as the panel's close label: hides the panel and clears the flag that
        // isShowingDialog reports.
        isShowingDialog = false;
        mDialogView.setVisibility(View.GONE);
    }

    public boolean isShowingDialog() {
        return isShowingDialog;
    }


    private void showDialog(){
        // Only changes visibility; the panel's contents were already built by initDialogData and
        // chooseVodType.
        mDialogView.setVisibility(View.VISIBLE);
    }

    private void initDialogListener() {
        mDialogAnthology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingDialog = false;
                mDialogView.setVisibility(View.GONE);
            }
        });
    }

    private void initDialogView() {
        mDialogView = mActivity.findViewById(R.id.details_anthology_pop);
        mDialogFreshness = (TextView)mDialogView.findViewById(R.id.dialog_vod_freshness);
        mDialogAnthology = (TextView)mDialogView.findViewById(R.id.dialog_vod_anthology);
        mDialogRecycle = (RecyclerView)mDialogView.findViewById(R.id.dialog_recycleView);
        mDialogRecycle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));//横向滚动列表设置
        mDialogGridView = (GridView)mDialogView.findViewById(R.id.dialog_gridView);
        // Repeats the strip header inside the panel, which needs mVodType already set by initView.
        if(mContentInfo.episodes!=null){
            if(mVodType == XMConstant.EPISODES){
                mDialogFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " "+mContentInfo.episodes.size()+" "+mActivity.getString(R.string.vod_details_parts));
            } else if(mVodType == XMConstant.VARIETY){
                mDialogFreshness.setText(mActivity.getString(R.string.vod_details_freshness) + " "+ mContentInfo.episodes.size() +" "+mActivity.getString(R.string.vod_details_videos));
            }
        }
        // Builds the tab row and the first grid page from the starting selection of tab 0, item 0.
        initDialogData();//Dialog数据的设置来源于基本的 mContentInfo 数据

    }

    /**
     * 用于处理 mDialogView 所需要的数据，
     * 1.当前集数列表
     * 2.二级列表内容
     */
    private void initDialogData() {
        // initData normally creates this list, and the null check covers the case where initData
        // was skipped. clear() lets refreshDialog rebuild the labels in place.
        if (mDialogData == null) {
            mDialogData = new ArrayList<ElementEpisodeInfo>();
        }
        mDialogData.clear();
        if (mVodType == XMConstant.EPISODES) { // 如果是电视剧模式（每page完整集数字符串信息包含在 Element 中）
            ElementEpisodeInfo elementEpisodeInfo;
            int start = 0;
            int end = 0;
            for (int i = 0; i < getPageCount(mEpisodeUpdated); i++) { // 有几页就循环几次组建数据
                if ((start + COUNT_PER_PAGE) > mEpisodeUpdated) {//避免数据越界闪退
                    end = mEpisodeUpdated;
                } else {
                    end = start + COUNT_PER_PAGE;
                }
                elementEpisodeInfo = new ElementEpisodeInfo();//进入此处表示有数据可进行添加
                // Labels are 1-based and inclusive. For 65 episodes, getPageCount gives 3 and the
                // labels are 1-30, 31-60 and 61-65, with end capped at mEpisodeUpdated on the last
                // page.
                elementEpisodeInfo.sort = (start + 1) + "-" + end;
                mDialogData.add(elementEpisodeInfo);
                start += COUNT_PER_PAGE;
            }
        } else if (mVodType == XMConstant.VARIETY) { // 如果是综艺模式
            ArrayList<ElementEpisodeInfo> list = mContentInfo.episodes;
            /*
             * 获取所有不重复的日期如："2016-07","2016-06"...
             */
            mDateList = new ArrayList<String>();
            mDateList.clear();
            for (int i = 0; i < list.size(); i++) {
                // The key is the first seven characters when the trimmed name has eight or more,
                // otherwise the whole trimmed name. initVarietyData and refreshDialog derive keys
                // the same way, and all three must agree.
                String time = list.get(i).name.trim();
                if (time.length() >= 8) {
                    time = time.substring(0, 7);//获取前7个字符串
                }
                // contains keeps each key once, in the order the episodes first show it.
                if (!mDateList.contains(time)) {
                    mDateList.add(time);//收集不同的日期字符串
                }
            }
            // mDateList keeps first-seen order, while mDateEpisodeMap orders its keys as sorted
            // strings. Page labels and page lookups both follow mDateList.
            for (String date : mDateList) {//将不同的日期，每个日期都是一个值(如5月，6月，7月确保不重复)存入到 data
                ElementEpisodeInfo elementEpisodeInfo = new ElementEpisodeInfo();
                elementEpisodeInfo.sort = date;
                mDialogData.add(elementEpisodeInfo);
            }
            initVarietyData();// 初始化综艺类型数据
        }
        // The adapter is created once. Later calls from refreshDialog only rebuild mDialogData and
        // refresh it in chooseVodType.
        if (mDialogAdapter == null) {
            mDialogAdapter = new VodAnthologyAdapter(mActivity, mDialogData, mRecycleSelected, XMConstant.DIALOG);//用来设置mDialog的横向选中项
            mItemDecoration = new DividerItemDecoration(24);
            mDialogRecycle.addItemDecoration(mItemDecoration);
            mDialogRecycle.setAdapter(mDialogAdapter);
        }
        // Set again on every rebuild, so tab clicks reach mOnItemClickListener.
        mDialogAdapter.setOnItemClickListener(mOnItemClickListener);//使用VodAnthologyControl类方法 mOnItemClickListener

        chooseVodType();
    }

    private void initVarietyData() {
        // Groups each episode under the same key as initDialogData, keeping list order within a
        // group and making a new list the first time a key appears.
        mDateEpisodeMap = new TreeMap<String, ArrayList<ElementEpisodeInfo>>();
        for (int i = 0; i < mContentInfo.episodes.size(); i++) {
            ElementEpisodeInfo episodeInfo = mContentInfo.episodes.get(i);
            String time = episodeInfo.name.trim();
            if (time.length() >= 8) {
                time = time.substring(0, 7);
            }
            ArrayList<ElementEpisodeInfo> postList = mDateEpisodeMap.get(time);
            if (postList != null) {
                postList.add(episodeInfo);
            } else {
                ArrayList<ElementEpisodeInfo> temp = new ArrayList<ElementEpisodeInfo>();
                temp.add(episodeInfo);
                mDateEpisodeMap.put(time, temp);
            }
        }
    }

    /**
     * 获取提示总共几节会分为几页可用.
     */
    private int getPageCount(int datas) {
        // This is the ceiling of datas / 30. For example, 60 gives 2 and 61 gives 3.
        return (datas % COUNT_PER_PAGE != 0 ? 1 : 0) + datas / COUNT_PER_PAGE;
    }

    /**
     * 选集的话点击事件到具体的集数显示
     */
    private void chooseVodType() {
        if (mDialogGroupData == null) {
            mDialogGroupData = new ArrayList<ElementEpisodeInfo>();
        }
        mDialogGroupData.clear();
        // Fills the grid for tab mRecycleSelected: with 65 series episodes, tab 2 gives episodes
        // 60 to 64. Variety uses mVarietySelected rather than the tab index.
        if (mVodType == XMConstant.EPISODES) {
            for (int i = mRecycleSelected * COUNT_PER_PAGE; i < mEpisodeUpdated; i++) {//所选中的资料判断如当mRecycleSelected=1时，i=30~59，总共30项数据如果集数不足
                if (mDialogGroupData.size() < COUNT_PER_PAGE) {
                    mDialogGroupData.add(mContentInfo.episodes.get(i));//每页最多30集
                }
            }
        } else if (mVodType == XMConstant.VARIETY && mVarietySelected != null) {
            mDialogGroupData.addAll(mDateEpisodeMap.get(mVarietySelected));
        }
        // The first call builds the grid adapter, with six columns for series and one for variety.
        // Later calls refresh both the grid and the tab row with the current selections.
        if (mGridViewAdapter == null && mVodType == XMConstant.EPISODES) {//1.GridView没有初始化过(第一次运行时会发生，后期重复运行时失效)2.类型为电视剧
            mGridViewAdapter = new VodDialogGridViewAdapter(mActivity, mDialogGroupData, mGrideSelected, XMConstant.EPISODES);
            mDialogGridView.setNumColumns(6);                                                           //根据横向list中的数据主导GridView
            mDialogGridView.setVerticalSpacing(40);
            mDialogGridView.setAdapter(mGridViewAdapter);

        } else if (mGridViewAdapter == null && mVodType == XMConstant.VARIETY) {
            mGridViewAdapter = new VodDialogGridViewAdapter(mActivity, mDialogGroupData, mGrideSelected, XMConstant.VARIETY);
            mDialogGridView.setNumColumns(1);
            mDialogGridView.setVerticalSpacing(40);
            mDialogGridView.setAdapter(mGridViewAdapter);
        } else if (mGridViewAdapter != null) {//重复打开时会发生此事件
            mGridViewAdapter.refreshAdapter(mActivity, mDialogGroupData, mGrideSelected, mVodType);
            mDialogAdapter.VodAnthologyRefreshAdapter(mActivity, mDialogData, mRecycleSelected, XMConstant.DIALOG);
        }
        // The grid listener is set on every path where the adapter exists.
        if(mGridViewAdapter!=null){
            mGridViewAdapter.setOnItemClickListener(mOnGridViewItemClickListener); // 设置GridView的点击监听
        }
    }

    /**
     * 根据选中的位置设置 mRecycleSelected（横向列表选中项）以及 mGrideSelected（GridView选中项），
     * 综艺类型时滚动 GridView 到选中项，然后刷新 Dialog 数据
     */
    private void refreshDialog(int position) {
        // For series, the tab is position / 30 and the grid index is the remainder: position 45
        // gives tab 1, item 15.
        if (mVodType == XMConstant.EPISODES) { // 如果是电视剧型
            mRecycleSelected = position / COUNT_PER_PAGE; //自动获取哪一个页码 理论上 position/30 在 0~x页。 这是ListView中自动被选中的位置
            if (mRecycleSelected > 0) {
                mGrideSelected = position - mRecycleSelected * COUNT_PER_PAGE; //如果不超过30，位置就是自已的值 大于30时，取余。
            } else {
                mGrideSelected = position;
            }
        } else if (mVodType == XMConstant.VARIETY) { // 如果是综艺类型
            // mDateList exists only after the variety branch of initDialogData; without it,
            // nothing is updated and initDialogData is not rerun.
            if(mDateList ==null){
                return;
            }
            // Derives the key for the episode at position the same way initDialogData did, then
            // finds its tab index in mDateList.
            String time = mContentInfo.episodes.get(position).name.trim();
            if (time.length() < 8) {
                ;
            } else {
                time = time.substring(0, 7);
            }

            for (int i = 0; i < mDateList.size(); i++) {
                if (time.equals(mDateList.get(i))) {
                    mRecycleSelected = i;
                    mVarietySelected = time;
                }
            }

            // The grid index is position minus the sizes of the groups for every earlier key in
            // mDateList: groups of 4 and 6 with position 7 give tab 1, item 3.
            int num = 0;
            if (mRecycleSelected == 0) {
                mGrideSelected = position;
            } else {
                for (int i = 0; i < mRecycleSelected; i++) {
                    num += mDateEpisodeMap.get(mDateList.get(i)).size();//获取的是综艺中某个日期下的节目集
                }
                mGrideSelected = position - num; // 减去之前日期的节目数，得到在当前日期中的位置
            }
        }
        // Only variety scrolls the grid, to the selected item with a 20-pixel offset from the top.
        if(mVodType == XMConstant.VARIETY){
            mDialogGridView.smoothScrollToPositionFromTop(mGrideSelected, 20);
        }
        // Rebuilds the tab labels and the grid from the new selection.
        initDialogData();
    }

    /**
     * Shared by the main strip and the panel's tab row. A DIALOG click only switches the grid to
     * that tab. Any other click moves the strip and panel selection, then asks the activity
     * through the handler to load vodId.
     */
    private VodAnthologyAdapter.OnItemClickListener mOnItemClickListener = new VodAnthologyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, String vodId, int position, int vodType) {
            if(vodType == XMConstant.DIALOG){
                gridViewRefresh(position, vodType);
            } else {
                scrollToPosition(position);
                Message message = new Message();
                message.obj = vodId;//要加载的节目ID
                message.what = VodDetailsActivity.VOD_ANTHOLOGY;
                mHandler.sendMessage(message);//主要处理点击listView，更新主界面数据
            }
        }
    };

    /**
     * Grid clicks post the episode id, but here they change neither mRecycleSelected,
     * mGrideSelected nor the strip highlight.
     */
    private VodDialogGridViewAdapter.OnItemClickListener mOnGridViewItemClickListener = new VodDialogGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, String vodId) {
            if(mContentInfo.episodes !=null){
                Message message = new Message();
                message.obj = vodId;//要加载的节目ID
                message.what = VodDetailsActivity.VOD_ANTHOLOGY;
                mHandler.sendMessage(message);//主要处理点击GridView，更新主界面数据
            }
        }
    };
}
