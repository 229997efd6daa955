/*
 * Shows the detail screen for one video-on-demand title with an embedded player above it. initView
 * reads the content id, start position and episode number from the intent and starts ContentTask.
 * ContentTask fetches the details and a similar-titles list in the background, builds the detail,
 * recommendation and episode views, then starts PlayUrlThread. PlayUrlThread asks for play
 * authorisation and a URL, then reports through mHandler, which runs on the main thread, and
 * through the player's own handler. The wake lock and the sensor listener are held from onResume
 * to onPause, and the playback position is saved on pause and reused on resume.
 */
package com.alnora.tv.mobile.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.content.VodAnthologyControl;
import com.alnora.tv.mobile.content.VodDetailsBottomLayoutControl;
import com.alnora.tv.mobile.content.VodDetailsContentControl;
import com.alnora.tv.mobile.utils.StringUtils;
import com.alnora.tv.mobile.view.DialogUtils;
import com.alnora.tv.mobile.vod_player.PlayerUtils;
import com.alnora.tv.mobile.vod_player.XMVodPlayer;

import java.util.ArrayList;

/**
 * 点播详情界面
 * 横竖屏切换逻辑：点击播放器全屏按钮后，方向传感器检测到与当前横竖屏状态相反的方向时，
 * 解除全屏按钮的锁定状态，之后由传感器决定屏幕方向。
 */
public class VodDetailsActivity extends BaseActivity implements SensorEventListener {

    private final static String TAG = VodDetailsActivity.class.getSimpleName();

    private SensorManager mSensorManager = null;
    private Sensor mOrientaionSensor = null;
    /**
     * Count network-change callbacks so the first Wi-Fi or mobile callback after the first play
     * can be ignored.
     */
    private int mobileCount = 0;
    private int wifiCount = 0;

    //联网转圈图片
    private ImageView mImageViewLoading;
    private AnimationDrawable animationDrawable;

    /**
     * Read from the "contentId" intent extra; ContentTask and the player both use it.
     */
    private String mContentId;        //内容List或详情接口ID
    /**
     * Start position string from the intent, parsed as an int in VOD_REFRESH; cleared once the
     * user switches episodes.
     */
    private String mPlayProgress;            //播放进度
    /**
     * One-based episode number from the intent: "3" selects entry index 2.
     */
    private String mPlaySort;
    /**
     * Position saved in onPause and passed to playVideo in onResume.
     */
    private int mCurrentProgress = 0;
    /**
     * Set by PlayUrlThread after a successful authorisation; while it is null, onResume does not
     * resume playback.
     */
    private String mPlayUrl;            // 播放
    private FrameLayout mDetailsLayout;        //详情界面布局


    private String mTVName;

    private VodDetailsContentControl mVodDetailsContentControl;        //内容二级详情界面

    /**
     * Episodes of a series, in the order returned by the details query; stays null for a single
     * title.
     */
    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    /**
     * Written by ContentTask on its background thread and read in onPostExecute.
     */
    private ArrayList<ElementContentInfo> mBottomContentInfos;

    /**
     * Created once, on the first details result; later refetches reuse it.
     */
    private VodAnthologyControl mAnthologyControl;

    private View mViewLine;


    private DialogUtils mDialogUtils;                // 自定义AlertDialog

    /**
     * 清晰度列表
     */
    private ArrayList<String> mQualityList;

    private ElementContentInfo mContentInfo;

    /**
     * Content ids of the episodes, in the same order as mEpisodeInfos, so an index is valid in
     * both lists.
     */
    private ArrayList<String> mContentIdList;

    /**
     * Index of the episode now selected in mContentIdList.
     */
    private int currentIndex = 0;

    /**
     * True until the first VOD_ANTHOLOGY message; decides whether PlayUrlThread calls initPlayer
     * and how onCompletion finds the next episode.
     */
    private boolean isFirstPlay = true;
    private boolean isShowingLoading = true;
    /**
     * Set when the first play started on Wi-Fi or mobile data, so the matching callback that
     * follows is skipped once.
     */
    private boolean isFirstWifi = false;
    private boolean isFirstMobile = false;
    /**
     * Cleared by the IS_FIRST_IN message; until then onResume never refetches the details.
     */
    private boolean isFirstIn = true;
    private boolean isPause = false;            //记录是否是返回或主动暂停时的状态

    //屏幕默不休眠类
    PowerManager powerManager = null;
    /**
     * Acquired in onResume and released in onPause, so the two calls stay paired.
     */
    PowerManager.WakeLock wakeLock = null;

    /**
     * Last orientation in degrees that the sensor handler accepted; -1 until the first reading.
     */
    private int oldOrientation = -1;        //横竖屏方向

    //API网络请求句柄
    private APIXMediaVod mVodObtain;            // Data
    private XMVodPlayer mXMVodPlayer;             // 播放器

    /**
     * Index that onCompletion plays next; VOD_ANTHOLOGY sets it to the chosen index plus one.
     */
    private int nextIndex;
    /**
     * The player's own handler; the numbers sent to it are read by the player, not as this class's
     * constants.
     */
    private Handler mPlayerHandler;

    //Handler消息
    public static final int VOD_ANTHOLOGY = 0;                    // VOD分集点击
    /**
     * Shows a dialog; both of its buttons finish the activity.
     */
    public static final int MSG_NO_DATA = 1;
    public static final int VOD_REFRESH = 2;                    // VOD播放
    public static final int HIDE_LOADING = 3;                    // 隐藏转圈
    public static final int NET_MOBILE = 4;                        // 2G、3G、4G
    public static final int SCROLL_TO_POSITION = 5;            // 滑动到特定位置
    /**
     * Handling this message lets onResume fetch the details again.
     */
    public static final int IS_FIRST_IN = 6;
    public static final int SHOW_SYSTEM_BAR = 7;
    public static final int HINT_SYSTEM_BAR = 8;
    /**
     * Pauses playback and sets isPause, so onResume does not restart the video by itself.
     */
    public static final int PAUSE_VIDEO = 9;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vod_details_layout;
    }

    /**
     * Each time focus changes, the loading drawable is set again and its animation restarted.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected void initView() {

        //设置屏幕常亮
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen on while the lock is held.
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Lock");

        //获得传感器管理器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Orientation readings come from this sensor once onResume registers the listener.
        mOrientaionSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);   //方向传感器

        mContentId = getIntent().getStringExtra("contentId");
        mPlayProgress = getIntent().getStringExtra("play_progress");
        mPlaySort = getIntent().getStringExtra("playsort");

        mViewLine = findViewById(R.id.line);

        //主界面
        mDetailsLayout = (FrameLayout) findViewById(R.id.vod_details_layout);

        //数据接口
        mVodObtain = new APIXMediaVod();
        //播放器
        mXMVodPlayer = (XMVodPlayer) findViewById(R.id.vod_videoplayer);

        mXMVodPlayer.setContentId(mContentId);

        int screenWidth = PlayerUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = mXMVodPlayer.getLayoutParams();
        layoutParams.width = screenWidth;
        // Fixes the player at 16:9 across the full width; integer division rounds down, e.g. 1080
        // wide gives 9720 / 16 = 607 high.
        layoutParams.height = screenWidth * 9 / 16;
        mXMVodPlayer.setLayoutParams(layoutParams);

        mPlayerHandler = mXMVodPlayer.getPlayerHandler();

        //转圈
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();

        // The details load off the main thread; the play button stays disabled until HIDE_LOADING
        // enables it.
        new ContentTask().execute();


        mDialogUtils = new DialogUtils(this);
        mDialogUtils.setonDialogCallback(mDialogCallback);

        if (mXMVodPlayer != null) {
            mXMVodPlayer.setPlayButtonUnClick();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the episode dialog is open only closes the dialog and consumes the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && mAnthologyControl != null && mAnthologyControl.isShowingDialog()) {
                mAnthologyControl.hintAnthology();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && mAnthologyControl != null && !mAnthologyControl.isShowingDialog()) {
                // When no dialog is open, the player's handler gets HINT_SYSTEM_BAR and the key
                // still reaches super, which leads to onBackPressed.
                mPlayerHandler.sendEmptyMessage(HINT_SYSTEM_BAR);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //传感器接口
    @Override
    public void onSensorChanged(SensorEvent event) {
        //传感器信息改变时执行该方法
        float[] values = event.values;
        // The three readings are negated before use, so the angle below is measured from the
        // negated vector.
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];
        //一般的阈值
        float magnitude = x * x + y * y;
        int orientation = 0;
        // An angle is computed only when the x-y part is large enough against z (4·(x²+y²) ≥ z²);
        // otherwise orientation stays 0 and falls in the portrait range below.
        if (4 * magnitude >= z * z) {
            float OneEightyOverPi = 57.29577957855f;
            // The constant converts radians to degrees. Example: x = 9.8, y = 0 gives atan2(0,
            // 9.8) = 0°, so orientation = 90 - 0 = 90; x = 0, y = -9.8 gives 90°, so orientation =
            // 0.
            float gravityAngle = (float) Math.atan2(-y, x) * OneEightyOverPi;
            orientation = 90 - Math.round(gravityAngle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
            // A reading less than 45 degrees from the last accepted one is dropped, so small
            // shakes do not change anything.
            if (Math.abs(orientation - oldOrientation) < 45) {
                return;
            }
            oldOrientation = orientation;

        }
        // This runs only after the full-screen button was pressed. If the sensor reports the
        // opposite of the player's current state, the button lock is released.
        if (mXMVodPlayer != null && mXMVodPlayer.getButtonFullScreenClicked()) {
            // Near 0, 180 or 360 degrees counts as portrait, so a landscape player returns to
            // portrait state.
            if (mXMVodPlayer.getIsLandscape()
                    && ((orientation > 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45) || (orientation > 135 && orientation <= 225))) {
                mXMVodPlayer.setIsLandscape(false);
                mXMVodPlayer.setButtonFullScreenClicked(false);
                mXMVodPlayer.setIsSennor(false);
            }
            // Near 90 or 270 degrees counts as landscape.
            if (!mXMVodPlayer.getIsLandscape()
                    && ((orientation > 45 && orientation <= 135) || (orientation > 225 && orientation <= 315))) {
                mXMVodPlayer.setIsLandscape(true);
                mXMVodPlayer.setButtonFullScreenClicked(false);
                mXMVodPlayer.setIsSennor(false);
            }
        }
        // The sensor flag is set before it is read below, so when a player exists, the requested
        // orientation goes back to the system sensor.
        if (mXMVodPlayer != null) {
            mXMVodPlayer.setIsSennor(true);
        }
        if (mXMVodPlayer == null || mXMVodPlayer.getIsSennor()) {
            if (mPlayerHandler != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //传感器精度发生变化时执行该方法
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        mSensorManager.registerListener(this, mOrientaionSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Resumes at the position saved in onPause, unless PAUSE_VIDEO paused playback or no URL
        // has been resolved yet.
        if (mPlayUrl != null && !isPause) {
            mXMVodPlayer.playVideo(mPlayUrl, mContentInfo.name, mCurrentProgress);
        } else if (!isFirstIn) {
            // Without a URL, and once IS_FIRST_IN has been handled, the details are queried again.
            new ContentTask().execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        mSensorManager.unregisterListener(this);
        if (mXMVodPlayer != null) {
            // The position is saved before pausing, so onResume can continue from it.
            mCurrentProgress = mXMVodPlayer.getVideoCurrentPosition();
            mXMVodPlayer.pauseVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns the player to portrait instead of leaving the screen.
        if (mXMVodPlayer != null && mXMVodPlayer.isFullScreen()) {
            mXMVodPlayer.setOrientationPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        mXMVodPlayer.destroyVideo();
        super.onDestroy();
    }

    // 电视剧内容查询
    private class ContentTask extends AsyncTask<Void, Void, ElementContentInfo> {

        @Override
        protected ElementContentInfo doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread; both queries block there, and the
            // similar-content query asks for 6 "vod" items.
            ElementContentInfo contentInfo = mVodObtain.queryContentDetailInfo(mContentId).contentInfo;
            // The result is stored in a field rather than returned, so onPostExecute reads it from
            // the field.
            mBottomContentInfos = mVodObtain.querySimilarContentList("vod", mContentId, "vod", 6).contents;
            return contentInfo;
        }

        @Override
        protected void onPostExecute(ElementContentInfo contentInfo) {
            // Details that come after onDestroy are not used: nothing plays on a screen that is
            // gone.
            if (isDestroyed()) {
                return;
            }
            // With no details, the spinner is hidden and the no-data dialog shown; no play URL is
            // requested.
            if (contentInfo == null) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(MSG_NO_DATA);
            } else {
                String productId = contentInfo.productId;
                // The player's product id is set only when the details carry a non-empty one.
                if (!productId.isEmpty()) {
                    mXMVodPlayer.setProductId(productId);
                }

                // A new list on each result, so a repeated query does not add the same ids twice.
                mContentIdList = new ArrayList<>();
                mContentInfo = contentInfo;
                // 判断是否显示分集
                if (!mContentInfo.episodeTotal.isEmpty() && (Integer.parseInt(mContentInfo.episodeTotal)) > 1) {
                    // 设置contentIdList
                    for (int i = 0; i < contentInfo.episodes.size(); i++) {
                        // An episode list is kept only when episodeTotal parses to more than 1;
                        // otherwise mEpisodeInfos stays as it was.
                        mContentIdList.add(contentInfo.episodes.get(i).contentId);
                        mEpisodeInfos = contentInfo.episodes;
                    }
                }

                // 内容详情
                if (mVodDetailsContentControl == null) {
                    // The content view is built from the first result only; a later refetch leaves
                    // it as it is.
                    mVodDetailsContentControl = new VodDetailsContentControl(VodDetailsActivity.this, contentInfo);
                }

                // 相关推荐
                new VodDetailsBottomLayoutControl(VodDetailsActivity.this, mBottomContentInfos);

                // 分集详情
                if (mAnthologyControl == null) {
                    // mHandler is passed in, so episode clicks come back as VOD_ANTHOLOGY
                    // messages.
                    mAnthologyControl = new VodAnthologyControl(VodDetailsActivity.this, mHandler, contentInfo);
                }

                // 播放器
                mXMVodPlayer.setContentInfo(mContentInfo, mHandler);
                // Data：根据内容片源清晰度设置 播放
                mQualityList = StringUtils.getStringArray(contentInfo.quality);

                // 播放 第一集或选中集数
                if (!mContentInfo.episodeTotal.isEmpty() && (Integer.parseInt(mContentInfo.episodeTotal)) > 1) {
                    // Series start at the intent's one-based episode number when it is given,
                    // otherwise at currentIndex (0 on the first run).
                    if (mPlaySort != null && !mPlaySort.isEmpty()) {
                        // Example: playsort "2" gives currentIndex 1, the second entry of
                        // mEpisodeInfos.
                        currentIndex = Integer.parseInt(mPlaySort) - 1;
                        mXMVodPlayer.setName(mEpisodeInfos.get(Integer.parseInt(mPlaySort) - 1).name);
                        new PlayUrlThread(mEpisodeInfos.get(Integer.parseInt(mPlaySort) - 1).contentId).start();
                    } else {
                        mXMVodPlayer.setName(mEpisodeInfos.get(currentIndex).name);
                        new PlayUrlThread(mEpisodeInfos.get(currentIndex).contentId).start();
                    }

                    //显示分割线
                    mViewLine.setVisibility(View.VISIBLE);
                    //如果是电影
                } else {
                    // A single title hides the divider and plays its own content id.
                    mViewLine.setVisibility(View.GONE);
                    mXMVodPlayer.setName(mContentInfo.name);
                    new PlayUrlThread(contentInfo.contentId).start();
                }
                super.onPostExecute(contentInfo);
            }
        }
    }

    // 播放地址查询
    private class PlayUrlThread extends Thread {

        private String mContentId;

        /**
         * Each instance resolves one content id on its own thread.
         */
        public PlayUrlThread(String contentId) {
            mContentId = contentId;
        }

        @Override
        public void run() {
            // 播放第几集 选择清晰度
            mXMVodPlayer.setPlayId(mContentId, mQualityList);

            // Marks the selected entry in the episode view only for "VARIETY" titles.
            chooseVariety(mContentId);

            APIXMediaPlay apixMediaPlay = new APIXMediaPlay();
            // Blocking authorisation call on this worker thread; the result carries a code and a
            // play URL.
            ReturnDefaultElement auth = apixMediaPlay.playAuth(mContentId, "vod", null);
            // Success needs result code 0 and a non-empty URL; anything else goes to the error
            // branch.
            if (auth.resultCode == 0 && !TextUtils.isEmpty(auth.playUrl)) {
                // Sent to the player's handler, not to mHandler.
                mPlayerHandler.sendEmptyMessage(SCROLL_TO_POSITION);
                isPause = false;
                mPlayUrl = auth.playUrl;
                // On the first play the player is set up once and the start depends on the
                // network; later episodes go straight to VOD_REFRESH.
                if (isFirstPlay) {
                    initPlayer();
                    //隐藏loading
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    setCurrentName(mContentId);
                    // On Wi-Fi playback starts. On mobile data only the mobile notice is shown.
                    // With neither, no play message is sent.
                    if (PlayerUtils.isWifiConnected(VodDetailsActivity.this)) {
                        isFirstWifi = true;
                        mHandler.sendEmptyMessage(VOD_REFRESH);
                    } else if (PlayerUtils.isMobileConnected(VodDetailsActivity.this)) {
                        isFirstMobile = true;
                        mHandler.sendEmptyMessage(NET_MOBILE);
                    }
                } else {
                    // The title is looked up before VOD_REFRESH reads mTVName.
                    setCurrentName(mContentId);
                    mHandler.sendEmptyMessage(VOD_REFRESH);
                }
            } else {
                // 鉴权失败时按错误码通知播放器
                if (auth.resultCode == 2000) {
                    // Each failure hides the spinner and pauses playback if it is running. Result
                    // codes 2000 and 1009 and any other code map to player messages 3, 4 and 6.
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    if (mXMVodPlayer.isPlaying()) {
                        mHandler.sendEmptyMessage(PAUSE_VIDEO);
                    }
                    mPlayerHandler.sendEmptyMessage(3);
                } else if (auth.resultCode == 1009) {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    if (mXMVodPlayer.isPlaying()) {
                        mHandler.sendEmptyMessage(PAUSE_VIDEO);
                    }
                    mPlayerHandler.sendEmptyMessage(4);
                } else {
                    mHandler.sendEmptyMessage(HIDE_LOADING);
                    if (mXMVodPlayer.isPlaying()) {
                        mHandler.sendEmptyMessage(PAUSE_VIDEO);
                    }
                    mPlayerHandler.sendEmptyMessage(6);
                }
            }
            super.run();
        }
    }

    /**
     * Runs once, from the first successful authorisation: sets the 16:9 ratio, the battery and
     * network listeners, the data source and the completion handler.
     */
    private void initPlayer() {
        if (mXMVodPlayer != null) {
            mXMVodPlayer.setWidthAndHeightProportion(16, 9);
            mXMVodPlayer.setIsNeedBatteryListen(true);
            mXMVodPlayer.setIsNeedNetChangeListen(true);
            mXMVodPlayer.setDataSource(mPlayUrl, mContentInfo.name);
            mXMVodPlayer.setOnCompletionListener(new XMVodPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Only series advance on completion, to the entry after the one playing; after
                    // the last entry nextIndex equals size, so nothing is queued.
                    if ((Integer.parseInt(mContentInfo.episodeTotal)) > 1) {
                        // Before any episode switch, the next index follows currentIndex. Example:
                        // playing index 1 of 5 sends the id at index 2 as VOD_ANTHOLOGY.
                        if (isFirstPlay) {
                            nextIndex = currentIndex + 1;
                        }
                        if (nextIndex <= mContentIdList.size() - 1) {
                            Message msg = new Message();
                            msg.obj = mContentIdList.get(nextIndex);
                            msg.what = VOD_ANTHOLOGY;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });
            // The network listener is attached only after the player is set up.
            initNetListener();
        }
    }

    private void initNetListener() {
        mXMVodPlayer.setOnNetChangeListener(new XMVodPlayer.OnNetChangeListener() {
            @Override
            public void onWifi(MediaPlayer mediaPlayer) {
                // Wi-Fi resumes playback, except for the first callback after a first play that
                // already started on Wi-Fi.
                wifiCount++;
                if (isFirstWifi && wifiCount > 1) {
                    mXMVodPlayer.playVideo();
                } else if (!isFirstWifi) {
                    mXMVodPlayer.playVideo();
                }
            }

            @Override
            public void onMobile(MediaPlayer mediaPlayer) {
                // Mobile data pauses and shows the mobile notice, except for the first callback
                // after a first play that already showed it.
                mobileCount++;
                if (isFirstMobile && mobileCount > 1) {
                    mXMVodPlayer.pauseVideo();
                    mHandler.sendEmptyMessage(NET_MOBILE);
                } else if (!isFirstMobile) {
                    mXMVodPlayer.pauseVideo();
                    mHandler.sendEmptyMessage(NET_MOBILE);
                }
            }

            @Override
            public void onNoAvailable(MediaPlayer mediaPlayer) {
            }
        });
    }

    /**
     * Scans every episode and keeps the name of the last match. With no match or no episode list,
     * mTVName keeps its value.
     */
    private void setCurrentName(String id) {
        if (mEpisodeInfos != null) {
            for (int i = 0; i < mEpisodeInfos.size(); i++) {
                if (id.equals(mEpisodeInfos.get(i).contentId)) {
                    mTVName = mEpisodeInfos.get(i).name;
                }
            }
        }
    }

    /**
     * Confirm and cancel both close the screen.
     */
    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {

        @Override
        public void sure(String result) {
            finish();
        }

        @Override
        public void cancel() {
            finish();
        }
    };

    /**
     * Finds the episode whose id matches, trims its name and passes at most its first 7 characters
     * to the episode view.
     */
    private void chooseVariety(String contentId) {
        if (mContentInfo.templateModel.equals("VARIETY")) {
            for (int i = 0; i < mContentInfo.episodes.size(); i++) {
                ElementEpisodeInfo episodeInfo = mContentInfo.episodes.get(i);
                if (contentId.equals(episodeInfo.contentId)) {
                    String src = episodeInfo.name.trim();
                    // A name of up to 7 characters is passed whole. "Episode 12" (10 characters)
                    // becomes "Episode".
                    if (src.length() < 8) {
                        mAnthologyControl.setVarietySelected(src);
                    } else {
                        mAnthologyControl.setVarietySelected(src.substring(0, 7));
                    }
                }
            }
        }

    }

    /**
     * Bound to the thread that creates the activity, so cases here run on the UI thread even when
     * PlayUrlThread sends them.
     */
    private Handler mHandler = new Handler() {

        // 子线程操作UI方法
        public void handleMessage(Message msg) {
            // What PlayUrlThread sends after onDestroy is dropped, so nothing plays on a screen that
            // is gone.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case VOD_ANTHOLOGY:
                    // From here on, onCompletion uses the nextIndex set below instead of deriving
                    // it from currentIndex.
                    isFirstPlay = false;
                    // The intent's progress is for the first episode played only.
                    mPlayProgress = null;
                    String id = (String) msg.obj;
                    // The position of the id in mContentIdList becomes both currentIndex and the
                    // index into mEpisodeInfos.
                    for (int i = 0; i < mContentIdList.size(); i++) {
                        if (id.equals(mContentIdList.get(i))) {
                            currentIndex = i;
                            mXMVodPlayer.setName(mEpisodeInfos.get(i).name);
                            mXMVodPlayer.setProductId(mEpisodeInfos.get(i).productId);
                            nextIndex = i + 1;
                        }
                    }

                    if (id != null) {
                        new PlayUrlThread(id).start();
                    }
                    break;

                case MSG_NO_DATA:
                    mDialogUtils.AlertDialogShowNoCancle(getString(R.string.no_updata_data));
                    break;

                case VOD_REFRESH:
                    // The title comes from mTVName for a series and from the content name
                    // otherwise. Without an intent progress, playback starts at 0.
                    if (mPlayProgress == null || mPlayProgress.isEmpty()) {
                        if (mEpisodeInfos != null) {
                            mXMVodPlayer.playVideo(mPlayUrl, mTVName, 0);
                        } else {
                            mXMVodPlayer.playVideo(mPlayUrl, mContentInfo.name, 0);
                        }
                    } else {
                        if (mEpisodeInfos != null) {
                            mXMVodPlayer.playVideo(mPlayUrl, mTVName, Integer.parseInt(mPlayProgress));
                        } else {
                            mXMVodPlayer.playVideo(mPlayUrl, mContentInfo.name, Integer.parseInt(mPlayProgress));
                        }
                    }
                    break;

                case NET_MOBILE:
                    mXMVodPlayer.showNetMobileView();
                    break;

                case HIDE_LOADING:
                    // Stops the spinner and enables the play button that initView disabled.
                    isShowingLoading = false;
                    animationDrawable.stop();
                    mImageViewLoading.setVisibility(View.GONE);
                    if (mXMVodPlayer != null) {
                        mXMVodPlayer.setPlayButtonClick();
                    }
                    break;
                case SCROLL_TO_POSITION:
                    // This case needs an Integer in obj; the message without one is sent to the
                    // player's handler, not here.
                    int position = (Integer) msg.obj;
                    mAnthologyControl.scrollToPosition(position);
                    break;
                case IS_FIRST_IN:
                    // After this, onResume queries the details again when no URL is resolved.
                    isFirstIn = false;
                    break;
                // The status-bar tint is switched between the menu colour and transparent.
                case SHOW_SYSTEM_BAR:
                    tintManager.setStatusBarTintResource(R.color.home_menu_normal);
                    break;
                case HINT_SYSTEM_BAR:
                    tintManager.setStatusBarTintResource(R.color.transparent);
                    break;
                case PAUSE_VIDEO:
                    // isPause is set before pausing, so onResume does not restart playback.
                    isPause = true;
                    mXMVodPlayer.pauseVideo();
                    break;
                default:
                    break;

            }
        };

    };

}
