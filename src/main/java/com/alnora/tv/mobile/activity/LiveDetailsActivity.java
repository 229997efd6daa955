/*
 * Plays one live channel with its programme guide in a 16:9 player, taking the content id, channel
 * name, channel id, quality and product id from the launching intent. With an empty channel id, it
 * first downloads the full channel list and copies the fields of the channel whose scheduleId
 * matches. initData then runs two requests side by side: PlayUrlThread authorises playback and
 * obtains the stream URL, and epgTASK loads the guide. Both report back through mHandler on the
 * main thread. The orientation sensor drives rotation into and out of full screen, and a wake lock
 * keeps the screen on between onResume and onPause.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaLive;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.elements.ElementChannelInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.content.LiveAnthologyControl;
import com.alnora.tv.mobile.utils.StringUtils;
import com.alnora.tv.mobile.view.SystemBarTintManager;
import com.alnora.tv.mobile.vod_player.PlayerUtils;
import com.alnora.tv.mobile.vod_player.XMLivePlayer;

import java.util.ArrayList;

public class LiveDetailsActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener {
    public SystemBarTintManager mTintManager = null;
    private String playurl;
    /**
     * Found in setView, which runs before any playback request, and set back to null in onDestroy.
     */
    private XMLivePlayer mXMLivePlayer;
    private String channelId;
    private String channelName;
    private String scheduleId;
    private String productId;
    private View mNoDataView;
    private View mContentView;
    private LiveAnthologyControl mAnthologyControl;
    private ImageView mImageViewLoging;
    private AnimationDrawable animationDrawable;
    private TextView mTextViewNodata;
    private static final String TAG = "LiveDetailsActivity";

    private SensorManager mSensorManager = null;
    private Sensor mOrientaionSensor = null;

    /**
     * Count the network callbacks from the player. Combined with isFirstWifi and isFirstMobile,
     * the first callback is skipped when PlayUrlThread has already handled that network type.
     */
    private int mobileCount = 0;
    private int wifiCount = 0;

    private boolean isFirstWifi = false;
    private boolean isFirstMobile = false;
    /**
     * Cleared only when PlayUrlThread starts playback over Wi-Fi. From then on, onResume replays
     * playurl directly instead of requesting a new URL.
     */
    private boolean isFirstPlay = true;

    /**
     * Message codes for mHandler. PlayUrlThread also sends LIVE_REFRESH, NO_MORE_EPG and
     * IS_FIRST_IN to the player's own handler, where the player decides what they mean.
     */
    public static final int HIDE_LOADING = 0x01;
    public static final int LIVE_REFRESH = 0x02;
    public static final int NO_MORE_EPG = 0x03;
    public static final int NET_MOBILE = 0x04;
    public static final int IS_FIRST_IN = 0x05;
    public static final int SHOW_SYSTEM_BAR = 0x06;
    public static final int HINT_SYSTEM_BAR = 0x07;
    public static final int SET_PLAY_ID = 0x08;
    /**
     * Cleared once an IS_FIRST_IN message reaches mHandler. After that, onResume requests a fresh
     * play URL whenever it cannot replay.
     */
    private boolean isFirstIn = true;
    /**
     * Built from the quality string in PlayUrlThread and handed to the player together with
     * SET_PLAY_ID.
     */
    private ArrayList<String> mQualityList;
    private String quality;

    ArrayList<ElementChannelInfo> mChannelInfos = null;

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    /**
     * Last orientation accepted by onSensorChanged, in degrees. Because it starts at -1, a first
     * reading from 0 to 43 falls within 45 of it and is ignored.
     */
    private int oldOrientation = -1;

    /**
     * The Handler is created while the activity is constructed on the main thread, so messages
     * posted from PlayUrlThread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The player is null only after onDestroy (setView runs before anything is sent here):
            // what PlayUrlThread and the tasks send then is dropped.
            if (null == mXMLivePlayer) {
                return;
            }
            switch (msg.what) {
                case HIDE_LOADING:
                    // Stops the animation started in setView or onWindowFocusChanged.
                    animationDrawable.stop();
                    mImageViewLoging.setVisibility(View.GONE);
                    break;

                case LIVE_REFRESH:
                    // Uses the three-argument playVideo with 0, unlike the two-argument replays in
                    // onResume and onWifi.
                    mXMLivePlayer.playVideo(playurl, channelName, 0);
                    break;

                case NO_MORE_EPG:
                    mContentView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    break;

                case NET_MOBILE:
                    mXMLivePlayer.showNetMobileView();
                    break;

                case IS_FIRST_IN:
                    isFirstIn = false;
                    break;
                case SHOW_SYSTEM_BAR:
                    mTintManager.setStatusBarTintResource(R.color.home_menu_normal);
                    break;
                case HINT_SYSTEM_BAR:
                    mTintManager.setStatusBarTintResource(R.color.transparent);
                    break;

                case SET_PLAY_ID:
                    // msg.obj carries the content id that PlayUrlThread authorised.
                    mXMLivePlayer.setPlayId((String) msg.obj, mQualityList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_details_layout);
        systembar();
        initView();
        initBack();

    }

    public void systembar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The tint manager colours the status bar area. SHOW_SYSTEM_BAR and HINT_SYSTEM_BAR later
        // switch this colour between the menu colour and transparent.
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.home_menu_normal);
    }

    /**
     * 设置状态栏为沉浸式
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void initView() {
        /**
         * 让屏幕保持长亮
         */
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on. It is acquired in every onResume and released in
        // every onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // 获取传感器管理器的实例
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取方向传感器
        mOrientaionSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // channelId and productId have isEmpty called on them, so the intent must carry both, or a
        // NullPointerException follows.
        scheduleId = getIntent().getStringExtra("contentId");
        channelName = getIntent().getStringExtra("cagetoryname");
        channelId = getIntent().getStringExtra("channelId");
        quality = getIntent().getStringExtra("quality");
        productId = getIntent().getStringExtra("productId");
        mImageViewLoging = (ImageView) findViewById(R.id.loading_imageview);
        // With no channel id, setView and initData are deferred until queryAllChannelTask finds
        // the channel by scheduleId.
        if (channelId.isEmpty()) {
            setChannelInfo();
        } else {
            setView();
            initData();
        }

    }

    private void setView() {
        mNoDataView = findViewById(R.id.live_details_no_data);
        mContentView = findViewById(R.id.details_anthology_pop);
        mTextViewNodata = (TextView) findViewById(R.id.no_data);
        mTextViewNodata.setText(getString(R.string.no_more_epg));

        mXMLivePlayer = (XMLivePlayer) findViewById(R.id.live_videoplayer);

        // An empty product id leaves the player's own product id as it is.
        if (!productId.isEmpty()) {
            mXMLivePlayer.setProductId(productId);
        }
        int screenWidth = PlayerUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = mXMLivePlayer.getLayoutParams();
        layoutParams.width = screenWidth;
        // Height follows the width at 16:9 in integer arithmetic. For example, a width of 1080
        // gives 9720 / 16 = 607.
        layoutParams.height = screenWidth * 9 / 16;
        mXMLivePlayer.setLayoutParams(layoutParams);
        mXMLivePlayer.setActivityHandler(mHandler, channelName);
        // The player's handler receives PlayUrlThread's failure codes. Its non-null value also
        // lets onSensorChanged hand rotation to the sensor.
        mPlayerHandler = mXMLivePlayer.getPlayerHandler();
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) mImageViewLoging.getDrawable();
        animationDrawable.start();
    }

    private void setChannelInfo() {
        new queryAllChannelTask().execute();
    }

    private void initBack() {
        ImageView ivBack = (ImageView) findViewById(R.id.back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailsActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost. It reloads the animation
        // and restarts it, but does not make a hidden loading view visible again.
        mImageViewLoging.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) mImageViewLoging.getDrawable();
        animationDrawable.start();
    }

    protected void initData() {
        // The URL request and the guide request run concurrently, and neither waits for the other.
        new PlayUrlThread(scheduleId).start();
        new epgTASK().execute();
    }

    private void initChannelData() {
        for (int i = 0; i < mChannelInfos.size(); i++) {
            ElementChannelInfo mChannelInfo = mChannelInfos.get(i);
            // If several channels share the scheduleId, the last one wins. With no match,
            // channelId stays empty and the no-data view shows.
            if (mChannelInfo.scheduleId.equals(scheduleId)) {
                channelId = mChannelInfo.channelId;
                channelName = mChannelInfo.channelName;
                quality = mChannelInfo.quality;
                productId = mChannelInfo.productId;
            }
        }
        // setView runs even when no channel matched, so the no-data messages below find their
        // views.
        setView();
        if (!channelId.isEmpty()) {
            initData();
        } else {
            mHandler.sendEmptyMessage(HIDE_LOADING);
            mHandler.sendEmptyMessage(NO_MORE_EPG);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();

        // 注册传感器回调事件:使用SensorEventListener进行监听
        mSensorManager.registerListener(this, mOrientaionSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // On the first resume both isFirstPlay and isFirstIn are true, so nothing happens here and
        // initData makes the first request. Later resumes either replay the known URL or fetch a
        // new one.
        if (null != playurl && null != mXMLivePlayer && !isFirstPlay) {
            mXMLivePlayer.playVideo(playurl, channelName);
        } else if (!isFirstIn) {
            new PlayUrlThread(scheduleId).start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock taken in onResume, so the two calls stay paired.
        wakeLock.release();
        // 注销传感器的事件;
        mSensorManager.unregisterListener(this);
        if (null != mXMLivePlayer) {
            mXMLivePlayer.pauseVideo();
        }
    }

    // 按下返回键时先判断当前是否全屏状态
    @Override
    public void onBackPressed() {
        // In full screen, Back returns the player to portrait instead of closing the activity.
        if (mXMLivePlayer != null && mXMLivePlayer.isFullScreen()) {
            mXMLivePlayer.setOrientationPortrait();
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
        if (null != mXMLivePlayer) {
            // The player is torn down before super.onDestroy, while the view is still attached.
            mXMLivePlayer.destroyVideo();
            // Nulled so the null checks in onPause, onSensorChanged and mHandler skip it after
            // destroy.
            mXMLivePlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // 传感器信息改变时执行该方法
        float[] values = event.values;
        int orientation = 0;
        // Orientation sensor values are negated, then converted to a screen rotation angle.
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];

        float magnitude = x * x + y * y;
        // 设备未接近平放时才计算屏幕方向
        if (4 * magnitude >= z * z) {
            // The conversion factor from radians to degrees, 180/π.
            float OneEightyOverPi = 57.29578f;
            float angle = (float) Math.atan2(-y, x) * OneEightyOverPi;
            // For example, an angle of 135 gives 90 − 135 = −45, which the wrap below turns into
            // 315.
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            if (orientation >= 360) {
                orientation -= 360;
            }
            if (orientation < 0) {
                orientation += 360;
            }

            // Readings less than 45 degrees from the last accepted one are dropped, so small tilts
            // cause no rotation.
            if (Math.abs(orientation - oldOrientation) < 45) {
                return;
            }

            oldOrientation = orientation;
        }

        if (null != mXMLivePlayer && mXMLivePlayer.getButtonFullScreenClicked()) {
            // Portrait bands are 315–360, 0–45 and 135–225; the landscape bands are 45–135 and
            // 225–315. When the full-screen button was pressed and the device is turned to match
            // the other mode, the button state is cleared.
            if (mXMLivePlayer.getIsLandscape() && ((orientation > 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45) || (orientation > 135 && orientation <= 225))) {
                mXMLivePlayer.setIsLandscape(false);
                mXMLivePlayer.setButtonFullScreenClicked(false);
                mXMLivePlayer.setIsSennor(false);
            }

            if (!mXMLivePlayer.getIsLandscape() && ((orientation > 45 && orientation <= 135) || (orientation > 225 && orientation <= 315))) {
                mXMLivePlayer.setIsLandscape(true);
                mXMLivePlayer.setButtonFullScreenClicked(false);
                mXMLivePlayer.setIsSennor(false);
            }
        }
        if (null != mXMLivePlayer) {
            // Runs on every event after the checks above, so the sensor flag always ends up true
            // whenever the player exists.
            mXMLivePlayer.setIsSennor(true);
        }

        // Hands rotation back to the sensor once setView has supplied mPlayerHandler.
        if ((null == mXMLivePlayer || mXMLivePlayer.getIsSennor()) && null != mPlayerHandler) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    private void initPlayer() {
        if (mXMLivePlayer != null) {
            mXMLivePlayer.setWidthAndHeightProportion(16, 9);
            mXMLivePlayer.setIsNeedBatteryListen(true);
            mXMLivePlayer.setIsNeedNetChangeListen(true);
            // Gives the player the URL that PlayUrlThread has just stored.
            mXMLivePlayer.setDataSource(playurl, channelName, " ", quality);
            mXMLivePlayer.setOnNetChangeListener(new XMLivePlayer.OnNetChangeListener() {
                @Override
                public void onWifi(MediaPlayer mp) {
                    wifiCount++;
                    // For example, when playback started on Wi-Fi, the first onWifi (count 1) is
                    // skipped and later ones replay. Without a Wi-Fi start, every onWifi replays.
                    if (isFirstWifi && wifiCount > 1) {
                        mXMLivePlayer.playVideo(playurl, channelName);
                    } else {
                        if (!isFirstWifi) {
                            mXMLivePlayer.playVideo(playurl, channelName);
                        }
                    }
                }

                @Override
                public void onMobile(MediaPlayer mp) {
                    mobileCount++;
                    // Pauses and shows the mobile-data prompt. The first call is skipped when
                    // PlayUrlThread has already shown the prompt for a mobile start.
                    if (isFirstMobile && mobileCount > 1) {
                        mXMLivePlayer.pauseVideo();
                        mHandler.sendEmptyMessage(NET_MOBILE);
                    } else {
                        if (!isFirstMobile) {
                            mXMLivePlayer.pauseVideo();
                            mHandler.sendEmptyMessage(NET_MOBILE);
                        }
                    }

                }

                @Override
                public void onNoAvailable(MediaPlayer mp) {

                }
            });
        }
    }

    /**
     * 获取播放地址线程
     */
    private class PlayUrlThread extends Thread {
        public String mContentId;

        public PlayUrlThread(String mContentId) {
            this.mContentId = mContentId;
        }

        @Override
        public void run() {
            APIXMediaPlay mPlay = new APIXMediaPlay();
            // Blocking network call, which is why it runs on this thread instead of the UI thread.
            ReturnDefaultElement mElement = mPlay.playAuth(mContentId, "live", null);
            // Success needs result code 0 and a non-empty URL. Any other result starts no
            // playback.
            if (0 == mElement.resultCode && !TextUtils.isEmpty(mElement.playUrl)) {
                // Written on this thread and read on the main thread through the LIVE_REFRESH
                // handler and onResume.
                playurl = mElement.playUrl;
                initPlayer();

                // On Wi-Fi playback starts at once. On mobile data the prompt is shown instead.
                // With neither connection, nothing is started.
                if (PlayerUtils.isWifiConnected(LiveDetailsActivity.this)) {
                    isFirstWifi = true;
                    isFirstPlay = false;
                    mHandler.sendEmptyMessage(LIVE_REFRESH);
                } else if (PlayerUtils.isMobileConnected(LiveDetailsActivity.this)) {
                    isFirstMobile = true;
                    mHandler.sendEmptyMessage(NET_MOBILE);
                }
                if (null != quality && !quality.isEmpty()) {
                    mQualityList = StringUtils.getStringArray(quality);
                }


                // Sent after mQualityList is built, so the player receives the finished list.
                Message msg = new Message();
                msg.what = SET_PLAY_ID;
                msg.obj = mContentId;
                mHandler.sendMessage(msg);

            } else if (2000 == mElement.resultCode) {
                mPlayerHandler.sendEmptyMessage(LIVE_REFRESH);
            } else if (1009 == mElement.resultCode) {
                mPlayerHandler.sendEmptyMessage(NO_MORE_EPG);
            } else {
                mPlayerHandler.sendEmptyMessage(IS_FIRST_IN);
            }
            super.run();
        }
    }

    /**
     * Stays null until setView has run.
     */
    private Handler mPlayerHandler;


    /**
     * 获取默认全部频道信息
     */
    private class queryAllChannelTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaLive liveObtain = new APIXMediaLive();
            return liveObtain.queryAllChannel(0, -1);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // A null channel list leaves the screen as it is, with the loading animation still
            // running. A list that comes after onDestroy is not used: nothing plays on a screen
            // that is gone.
            if (result != null && result.channels != null && !isDestroyed()) {
                // Stored for initChannelData, which searches it for the scheduleId from the
                // intent.
                mChannelInfos = result.channels;
                initChannelData();
                super.onPostExecute(result);
            }
        }

    }

    private class epgTASK extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaLive liveObtain = new APIXMediaLive();
            // Reads channelId as set before initData, either from the intent or from the matched
            // channel.
            return liveObtain.queryChannelEpgList(channelId, "0");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.schedules != null) {
                mHandler.sendEmptyMessage(HIDE_LOADING);
                // The guide entries and mHandler are passed to LiveAnthologyControl, so that
                // control reports back through the same message codes.
                mAnthologyControl = new LiveAnthologyControl(LiveDetailsActivity.this, mHandler,
                        result.schedules, 1);

                super.onPostExecute(result);
            } else {
                // A missing guide still hides the loading animation and then swaps the content
                // view for the no-data view.
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_MORE_EPG);
            }
        }

    }

}
