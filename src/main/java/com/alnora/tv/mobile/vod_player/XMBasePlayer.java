/*
 * Core of a video player view that subclasses configure with a content type and three message
 * codes for the host activity. playVideo resets or creates the MediaPlayer, sets the source and
 * prepares it asynchronously. onPrepared then seeks to the start position and starts only if
 * mPlayWhenReady is still set, and updatePlayState runs a once-a-second progress loop on mHandler.
 * Playback errors and failed authorisations all end in showTip, which pauses and asks the activity
 * to authorise again. Picking a quality runs QualityTask, which authorises again off the main
 * thread and calls playVideo with the current position.
 */
package com.alnora.tv.mobile.vod_player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.VipUpgradeActivity;
import com.alnora.tv.mobile.adapter.DividerItemDecoration;
import com.alnora.tv.mobile.adapter.VodAnthologyAdapter;
import com.alnora.tv.mobile.utils.LogUtil;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMConstant;
import com.alnora.tv.mobile.view.CustomProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * What XMVodPlayer and XMLivePlayer share: a MediaPlayer drawn on a SurfaceView, the controller
 * (title, quality buttons, battery, favourite, play/pause, seek bar, full screen), the loading
 * spinner, the prompt over the video (mobile data, needs a product, not logged in, cannot play),
 * full screen, the battery and network receivers and the quality switch.
 * Views are touched on the main thread only: the setters the activities call on their
 * PlayUrlThread post to mHandler.
 */
public abstract class XMBasePlayer extends FrameLayout implements View.OnClickListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "XMBasePlayer";

    /**
     * mNetReceiver calls these with the current MediaPlayer, which is null before the first
     * playVideo and after destroyVideo.
     */
    public interface OnNetChangeListener {
        void onWifi(MediaPlayer mediaPlayer);

        void onMobile(MediaPlayer mediaPlayer);

        void onNoAvailable(MediaPlayer mediaPlayer);
    }

    // 视频上方的提示：移动网络、需购买、未登录、无法播放
    protected static final int TIP_MOBILE = 0;
    /**
     * Each value is an index into both TIP_TEXTS and TIP_BUTTONS. A new prompt needs an entry at
     * the same position in each array.
     */
    protected static final int TIP_PRODUCT = 1;
    protected static final int TIP_LOGIN = 2;
    protected static final int TIP_ERROR = 3;
    private static final int[] TIP_TEXTS = {R.string.player_mobile_tip, R.string.player_need_product,
            R.string.player_not_login, R.string.player_cannot_play};
    /**
     * 0 means no button: showTip hides it, as for TIP_ERROR.
     */
    private static final int[] TIP_BUTTONS = {R.string.player_mobile_continue, R.string.player_buy,
            R.string.sign_in, 0};

    /**
     * "vod" or "live": the type given to playAuth and addFavority.
     */
    private final String mType;
    // 宿主Activity的Handler消息
    private final int mFirstInCode;
    /**
     * setFullScreen sends mHintBarCode on entering full screen and mShowBarCode on leaving it.
     * showTip sends mFirstInCode.
     */
    private final int mShowBarCode;
    private final int mHintBarCode;

    /**
     * The host activity's handler, set by the subclass.
     */
    protected Handler mActivityHandler;
    /**
     * Built on the main looper. It forwards every message's what to onHandlerMessage and runs the
     * Runnables the cross-thread setters post. destroyVideo clears both.
     */
    private final Handler mHandler;

    /**
     * Volatile because isPlaying may be called off the main thread. Readers copy it to a local
     * before use, since destroyVideo can null it.
     */
    private volatile MediaPlayer mMediaPlayer;
    private volatile boolean mPrepared;
    /**
     * Decides whether onPrepared starts playback. pauseVideo clears it, so a pause while preparing
     * keeps the video stopped.
     */
    private boolean mPlayWhenReady;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. playVideo attaches the display only
     * when a surface exists; otherwise surfaceCreated attaches it later.
     */
    private boolean mSurfaceReady;
    private String mUrl;
    /**
     * Milliseconds to seek to in onPrepared. It is kept so that playVideo() can restart the same
     * source from the same place.
     */
    private int mStartPosition;
    protected String mName;
    protected String mPlayId;
    private String mProductId;
    private ArrayList<String> mQualities;
    private String mQuality;            // 当前清晰度, null = 服务器默认
    /**
     * Zero until setWidthAndHeightProportion runs. While zero, onMeasure leaves the surface size
     * alone.
     */
    private int mWidthProportion;
    private int mHeightProportion;
    private boolean mFavorite;
    /**
     * Which prompt is showing; it decides what the tip button does.
     */
    private int mTipKind;

    // 全屏与传感器锁定标志
    private boolean mIsFullScreen;
    private boolean mIsLandscape;
    /**
     * requestOrientation sets the clicked flag to true and the sensor flag to false. Both are only
     * read and changed elsewhere through the getters and setters below.
     */
    private boolean mButtonFullScreenClicked;
    private boolean mIsSennor;
    /**
     * The layout size saved on entering full screen and put back on leaving.
     */
    private int mPortraitWidth;
    private int mPortraitHeight;

    /**
     * Kept in step by listen, so each receiver is registered and unregistered at most once per
     * cycle.
     */
    private boolean mBatteryRegistered;
    private boolean mNetRegistered;
    private OnNetChangeListener mOnNetChangeListener;

    private SurfaceView mSurfaceView;
    private CustomProgressBar mLoading;
    private View mTipView;
    private TextView mTipText;
    private Button mTipButton;
    private View mController;
    protected TextView mTitleView;
    private RecyclerView mQualityView;
    private VodAnthologyAdapter mQualityAdapter;
    private TextView mBatteryView;
    private ImageView mFavoriteView;
    private ImageView mPlayView;
    protected SeekBar mSeekBar;
    protected TextView mTimeView;
    private ImageView mFullScreenView;

    /**
     * type is passed to playAuth and addFavority. The three codes are what this player sends to
     * mActivityHandler.
     */
    protected XMBasePlayer(Context context, AttributeSet attrs, String type,
                           int firstInCode, int showBarCode, int hintBarCode) {
        super(context, attrs);
        mType = type;
        mFirstInCode = firstInCode;
        mShowBarCode = showBarCode;
        mHintBarCode = hintBarCode;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandlerMessage(msg.what);
            }
        };

        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.player_layout, this, true);
        mSurfaceView = (SurfaceView) findViewById(R.id.player_surface);
        mLoading = (CustomProgressBar) findViewById(R.id.player_loading);
        mTipView = findViewById(R.id.player_tip);
        mTipText = (TextView) findViewById(R.id.player_tip_text);
        mTipButton = (Button) findViewById(R.id.player_tip_button);
        mController = findViewById(R.id.player_controller);
        mTitleView = (TextView) findViewById(R.id.player_title);
        mQualityView = (RecyclerView) findViewById(R.id.player_quality);
        mBatteryView = (TextView) findViewById(R.id.player_battery);
        mFavoriteView = (ImageView) findViewById(R.id.player_favorite);
        mPlayView = (ImageView) findViewById(R.id.player_play);
        mSeekBar = (SeekBar) findViewById(R.id.player_seekbar);
        mTimeView = (TextView) findViewById(R.id.player_time);
        mFullScreenView = (ImageView) findViewById(R.id.player_full_screen);

        // Registering this view as the holder callback keeps mSurfaceReady and the player's
        // display in step with the surface.
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.setOnClickListener(this);
        mTipButton.setOnClickListener(this);
        mFavoriteView.setOnClickListener(this);
        mPlayView.setOnClickListener(this);
        mFullScreenView.setOnClickListener(this);
        mQualityView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mQualityView.addItemDecoration(new DividerItemDecoration(12));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress loop sets the bar's max to the duration in ms, so progress is a
                // position in ms. Before preparation the drag is ignored.
                if (mPrepared) {
                    mMediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * A code the host activity sent to the handler that getPlayerHandler() returns; runs on the main thread.
     */
    protected abstract void onHandlerMessage(int what);

    /**
     * Playback was paused while it was playing.
     */
    protected void onPlayPaused() {
    }

    /**
     * Hook called after the play icon is updated on completion; does nothing by default.
     */
    protected void onPlayCompleted(MediaPlayer mp) {
    }

    /**
     * @return the id the favourite button adds or cancels: the play id unless overridden
     */
    protected String getFavoriteId() {
        return mPlayId;
    }

    /**
     * @return the player's own handler, on the main looper
     */
    public Handler getPlayerHandler() {
        return mHandler;
    }

    /**
     * Messages are silently dropped until a subclass sets mActivityHandler.
     */
    protected void sendToActivity(int what) {
        if (mActivityHandler != null) {
            mActivityHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Starts url from positionMs (ms) once prepared, showing name as the title.
     */
    public void playVideo(String url, String name, int positionMs) {
        mUrl = url;
        mName = name;
        mStartPosition = positionMs;
        mTitleView.setText(name);
        mTipView.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        // Cleared before reset, so isPlaying and getVideoCurrentPosition stop querying the player
        // while it is being reset.
        mPrepared = false;
        mPlayWhenReady = true;
        // The first call creates the player and wires all four listeners. Later calls reset it to
        // the idle state, which setDataSource requires.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setDataSource(url);
            if (mSurfaceReady) {
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            }
            // Returns at once; onPrepared or onError continues from here.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtil.e(TAG, "setDataSource: " + e.getMessage());
            // A source that cannot be opened shows the cannot-play prompt, which also pauses and
            // sends mFirstInCode.
            showTip(TIP_ERROR);
        }
    }

    /**
     * Resumes the current source, or starts the one given to setDataSource.
     */
    public void playVideo() {
        // A prepared player resumes in place. Otherwise the last url restarts from mStartPosition.
        // With no url at all, nothing happens.
        if (mPrepared) {
            mTipView.setVisibility(GONE);
            mPlayWhenReady = true;
            mMediaPlayer.start();
            updatePlayState();
        } else if (mUrl != null) {
            playVideo(mUrl, mName, mStartPosition);
        }
    }

    public void pauseVideo() {
        // Cleared even when not playing, so a prepare still in flight will not start playback.
        mPlayWhenReady = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
            updatePlayState();
            onPlayPaused();
        }
    }

    /**
     * Safe from any thread and in any state.
     */
    public boolean isPlaying() {
        // A local copy, so destroyVideo nulling the field between the checks cannot cause a null
        // dereference here.
        MediaPlayer mediaPlayer = mMediaPlayer;
        return mPrepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * @return the position in ms, 0 while nothing is prepared
     */
    public int getVideoCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Releases the MediaPlayer and the receivers; safe when nothing was ever played.
     */
    public void destroyVideo() {
        // Stops the progress loop and drops any setter still waiting to run.
        mHandler.removeCallbacksAndMessages(null);
        // With need false, listen unregisters only receivers that are registered, so calling this
        // twice is harmless.
        mBatteryRegistered = listen(mBatteryReceiver, Intent.ACTION_BATTERY_CHANGED, mBatteryRegistered, false);
        mNetRegistered = listen(mNetReceiver, ConnectivityManager.CONNECTIVITY_ACTION, mNetRegistered, false);
        // Cleared before release, so isPlaying and getVideoCurrentPosition no longer touch the
        // released player.
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Remembers the source without starting it (any thread).
     */
    protected void setSource(final String url, final String name) {
        // Posted so that the fields and the title change on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUrl = url;
                mName = name;
                mTitleView.setText(name);
            }
        });
    }

    public void setName(String name) {
        mName = name;
        mTitleView.setText(name);
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * The id about to be authorised and its quality list (may be null); any thread.
     */
    public void setPlayId(final String playId, final ArrayList<String> qualities) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayId = playId;
                mQualities = qualities;
                // A new play id forgets the old choice, so showQualities highlights the first
                // entry.
                mQuality = null;
                showQualities();
            }
        });
    }

    /**
     * Width-to-height ratio of the video surface inside the player (any thread).
     */
    public void setWidthAndHeightProportion(final int width, final int height) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWidthProportion = width;
                mHeightProportion = height;
                // requestLayout makes onMeasure resize the surface to the new ratio.
                requestLayout();
            }
        });
    }

    public void setIsNeedBatteryListen(final boolean need) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBatteryRegistered = listen(mBatteryReceiver, Intent.ACTION_BATTERY_CHANGED, mBatteryRegistered, need);
                // The battery text is shown only in full screen and only while listening.
                mBatteryView.setVisibility(mIsFullScreen && need ? VISIBLE : GONE);
            }
        });
    }

    public void setIsNeedNetChangeListen(final boolean need) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registering delivers the sticky connectivity broadcast at once. mNetReceiver
                // then calls whichever listener is set by then.
                mNetRegistered = listen(mNetReceiver, ConnectivityManager.CONNECTIVITY_ACTION, mNetRegistered, need);
            }
        });
    }

    /**
     * Set through mHandler, so it is in place before the sticky network broadcast arrives.
     */
    public void setOnNetChangeListener(final OnNetChangeListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnNetChangeListener = listener;
            }
        });
    }

    public void showNetMobileView() {
        showTip(TIP_MOBILE);
    }

    public void setPlayButtonUnClick() {
        mPlayView.setEnabled(false);
    }

    public void setPlayButtonClick() {
        mPlayView.setEnabled(true);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setOrientationPortrait() {
        requestOrientation(false);
    }

    public boolean getButtonFullScreenClicked() {
        return mButtonFullScreenClicked;
    }

    public void setButtonFullScreenClicked(boolean clicked) {
        mButtonFullScreenClicked = clicked;
    }

    public boolean getIsLandscape() {
        return mIsLandscape;
    }

    public void setIsLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

    public boolean getIsSennor() {
        return mIsSennor;
    }

    public void setIsSennor(boolean sennor) {
        mIsSennor = sennor;
    }

    protected void setFavorite(boolean favorite) {
        mFavorite = favorite;
        mFavoriteView.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    protected void hideController() {
        mController.setVisibility(GONE);
    }

    protected void hideTip() {
        mTipView.setVisibility(GONE);
    }

    /**
     * Shows a prompt over the video. Any prompt but the mobile one stops playback and tells the
     * activity (IS_FIRST_IN) to authorise again when it resumes.
     */
    protected void showTip(int kind) {
        // Remembered so that onClick knows what the tip button should do.
        mTipKind = kind;
        mLoading.setVisibility(GONE);
        // The mobile-data prompt neither pauses playback nor notifies the activity.
        if (kind != TIP_MOBILE) {
            pauseVideo();
            sendToActivity(mFirstInCode);
        }
        mTipText.setText(TIP_TEXTS[kind]);
        if (TIP_BUTTONS[kind] == 0) {
            mTipButton.setVisibility(GONE);
        } else {
            mTipButton.setText(TIP_BUTTONS[kind]);
            mTipButton.setVisibility(VISIBLE);
        }
        mTipView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mSurfaceView) {
            // A tap on the video toggles the controller.
            mController.setVisibility(mController.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v == mPlayView) {
            if (isPlaying()) {
                pauseVideo();
            } else if (mTipView.getVisibility() != VISIBLE) {
                playVideo();
            }
        } else if (v == mFullScreenView) {
            requestOrientation(!mIsFullScreen);
        } else if (v == mFavoriteView) {
            // The task asks for the opposite of the current state. The icon changes only in
            // FavoriteTask.onPostExecute, on success.
            if (!TextUtils.isEmpty(getFavoriteId())) {
                new FavoriteTask(getFavoriteId(), !mFavorite).execute();
            }
        } else if (v == mTipButton) {
            // Continue-on-mobile resumes or restarts playback, and both paths hide the prompt.
            // TIP_ERROR has no button, so it has no branch.
            if (mTipKind == TIP_MOBILE) {
                playVideo();
            } else if (mTipKind == TIP_PRODUCT) {
                StartActivityTool.intentToActivity(getContext(), VipUpgradeActivity.class, mProductId);
            } else if (mTipKind == TIP_LOGIN) {
                StartActivityTool.intentToActivity(getContext(), LoginFirstActivity.class);
            }
        }
    }

    /**
     * Full-screen button and back in full screen: locks the host activity to the orientation
     * until the sensor agrees (see VodDetailsActivity).
     */
    private void requestOrientation(boolean landscape) {
        // The flags are set before the orientation request, so they already hold when the
        // resulting configuration change arrives.
        mButtonFullScreenClicked = true;
        mIsSennor = false;
        ((Activity) getContext()).setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Applied at once. The later onConfigurationChanged finds the same state and returns early
        // in setFullScreen.
        setFullScreen(landscape);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation by the sensor also enters or leaves full screen.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Full screen fills the parent and hides the status bar; leaving it restores the size the
     * activity gave in portrait.
     */
    private void setFullScreen(boolean full) {
        // The guard stops a second call from overwriting the saved portrait size with
        // MATCH_PARENT.
        if (full == mIsFullScreen) {
            return;
        }
        mIsFullScreen = full;
        mIsLandscape = full;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (full) {
            mPortraitWidth = layoutParams.width;
            mPortraitHeight = layoutParams.height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            layoutParams.width = mPortraitWidth;
            layoutParams.height = mPortraitHeight;
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setLayoutParams(layoutParams);
        mBatteryView.setVisibility(full && mBatteryRegistered ? VISIBLE : GONE);
        // Tells the activity to hide its bars on entering full screen and to show them again on
        // leaving.
        sendToActivity(full ? mHintBarCode : mShowBarCode);
    }

    /**
     * Sizes the surface to the largest box of the set proportion, centred.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidthProportion > 0 && mHeightProportion > 0 && width > 0 && height > 0) {
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            // Compares the ratios by cross-multiplying. At 1080×600 with 16:9, 9720 > 9600, so
            // height bounds the surface: 1066×600. At 1080×1920, 9720 < 30720, so width bounds it:
            // 1080×607.
            if (width * mHeightProportion > height * mWidthProportion) {
                params.width = height * mWidthProportion / mHeightProportion;
                params.height = height;
            } else {
                params.width = width;
                params.height = width * mHeightProportion / mWidthProportion;
            }
        }
        // The surface's params change before super.onMeasure, so the children are measured at the
        // new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void showQualities() {
        ArrayList<ElementEpisodeInfo> items = new ArrayList<>();
        if (mQualities != null) {
            for (String quality : mQualities) {
                ElementEpisodeInfo item = new ElementEpisodeInfo();
                item.sort = quality;
                item.contentId = quality;
                items.add(item);
            }
        }
        // 未选择时标记第一个
        int select = mQualities == null ? 0 : Math.max(0, mQualities.indexOf(mQuality));
        // The adapter and its click listener are made once; later lists refresh it in place.
        if (mQualityAdapter == null) {
            mQualityAdapter = new VodAnthologyAdapter(getContext(), items, select, XMConstant.PLAYER);
            mQualityAdapter.setOnItemClickListener(new VodAnthologyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String quality, int position, int vodType) {
                    mQuality = quality;
                    mLoading.setVisibility(VISIBLE);
                    // The position is taken at the click, so the new stream continues there. The
                    // spinner stays until onPrepared, or until a prompt hides it.
                    new QualityTask(mPlayId, quality, getVideoCurrentPosition()).execute();
                }
            });
            mQualityView.setAdapter(mQualityAdapter);
        } else {
            mQualityAdapter.VodAnthologyRefreshAdapter(getContext(), items, select, XMConstant.PLAYER);
        }
        // With no qualities, the whole row is hidden.
        mQualityView.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Registers or unregisters a receiver; returns whether it is registered now.
     */
    private boolean listen(BroadcastReceiver receiver, String action, boolean registered, boolean need) {
        // The result is stored back into the caller's flag. A second register, or an unregister of
        // a receiver that is not registered, is skipped.
        if (need && !registered) {
            getContext().registerReceiver(receiver, new IntentFilter(action));
        } else if (!need && registered) {
            getContext().unregisterReceiver(receiver);
        }
        return need;
    }

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A missing scale counts as 100. Level 37 of 100 shows 37%, and level 150 of 200 shows
            // 75%.
            mBatteryView.setText(level * 100 / scale + "%");
        }
    };

    /**
     * The broadcast is sticky, so the listener is also called once right after registering.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mOnNetChangeListener == null) {
                return;
            }
            // Wi-Fi is checked first; any other non-mobile network state counts as no network.
            if (PlayerUtils.isWifiConnected(context)) {
                mOnNetChangeListener.onWifi(mMediaPlayer);
            } else if (PlayerUtils.isMobileConnected(context)) {
                mOnNetChangeListener.onMobile(mMediaPlayer);
            } else {
                mOnNetChangeListener.onNoAvailable(mMediaPlayer);
            }
        }
    };

    /**
     * Re-posts itself each second only while playing and while the seek bar is visible. Once
     * stopped, only updatePlayState restarts it.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && mSeekBar.getVisibility() == VISIBLE) {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(position);
                mTimeView.setText(formatTime(position) + "/" + formatTime(duration));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        // 125000 ms is 125 s, shown as "02:05". Minutes are not split into hours, so two hours
        // show as "120:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void updatePlayState() {
        mPlayView.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Removing before posting keeps exactly one progress loop running.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mLoading.setVisibility(GONE);
        // Seeking before start makes playback begin at the saved position.
        if (mStartPosition > 0) {
            mp.seekTo(mStartPosition);
        }
        if (mPlayWhenReady) {
            mp.start();
        }
        updatePlayState();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After completion the player is not playing, so the icon turns to play and the progress
        // loop stops on its next run.
        updatePlayState();
        onPlayCompleted(mp);
    }

    /**
     * Handled here, so no completion follows an error.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "onError " + what + "," + extra);
        // Cleared so that isPlaying, getVideoCurrentPosition and seeks no longer query a player in
        // the error state.
        mPrepared = false;
        showTip(TIP_ERROR);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mLoading.setVisibility(VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mLoading.setVisibility(GONE);
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display before the surface goes away. surfaceCreated attaches the new one.
        mSurfaceReady = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * Authorises the play id again with the chosen quality and continues from position.
     */
    private class QualityTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        private final String mId;
        private final String mTaskQuality;
        private final int mPosition;

        QualityTask(String id, String quality, int position) {
            mId = id;
            mTaskQuality = quality;
            mPosition = position;
        }

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            // Runs the authorisation off the main thread, with this player's type and the chosen
            // quality.
            return new APIXMediaPlay().playAuth(mId, mType, mTaskQuality);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement auth) {
            // Code 0 with a url plays from the saved position. Code 2000 shows the product prompt,
            // 1009 the login prompt, and anything else the cannot-play prompt.
            if (auth.resultCode == 0 && !TextUtils.isEmpty(auth.playUrl)) {
                playVideo(auth.playUrl, mName, mPosition);
            } else {
                showTip(auth.resultCode == 2000 ? TIP_PRODUCT : auth.resultCode == 1009 ? TIP_LOGIN : TIP_ERROR);
            }
        }
    }

    /**
     * addFavority: status 1 adds, 0 cancels; the button changes once the server accepted.
     */
    private class FavoriteTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        private final String mId;
        private final boolean mAdd;

        FavoriteTask(String id, boolean add) {
            mId = id;
            mAdd = add;
        }

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            return new APIXMediaVod().addFavority(mAdd ? 1 : 0, mType, mId);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // On failure the star keeps its old state, so the next tap sends the same request
            // again.
            if (result.resultCode == 0) {
                setFavorite(mAdd);
            }
        }
    }
}
