/*
 * Acts as a splash screen that asks the server for a start image and either shows it with a
 * countdown or moves straight to HomeActivity. initData starts queryMainIconTask. With a usable
 * image URL, the task loads the picture and starts a Timer whose ticks are posted to mHandler,
 * which counts mCountDownTime down and opens Home at zero. The skip button, a missing animation,
 * an empty URL and the end of the countdown all open HomeActivity and finish this screen.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.elements.ElementStartAnnimationInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.LogUtil;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;

import java.util.Timer;
import java.util.TimerTask;

/**
 * start loading announcement pages
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    private static final int MSG_INPUT_PROGRAM = 1;
    private static final int MSG_COUNT_DOWN = 2;

    private ImageView mMainIcon;
    private TextView mJump, mTime;
    private Timer mTimer;
    private RelativeLayout mCountDownLayout;
    private int mCountDownTime = 0;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INPUT_PROGRAM:// 输入节目
                    StartActivityTool.intentToActivity(MainActivity.this, HomeActivity.class);
                    finish();
                    break;

                // Each tick subtracts one before testing. A duration of 3 shows 2, then 1, and
                // opens Home on the third tick, three seconds after the start; a duration of 0 or
                // less opens Home on the first tick.
                case MSG_COUNT_DOWN:// 倒计时
                    mCountDownTime--;
                    if (mCountDownTime > 0) {
                        mTime.setText("" + mCountDownTime);
                    } else {
                        StartActivityTool.intentToActivity(MainActivity.this, HomeActivity.class);
                        mCountDownTime = 0;
                        mTimer.cancel();
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void initView() {
        mCountDownLayout = (RelativeLayout) findViewById(R.id.main_jump_layout);
        mMainIcon = (ImageView) findViewById(R.id.main_icon);
        mTime = (TextView) findViewById(R.id.main_time);
        mJump = (TextView) findViewById(R.id.main_jump);
    }

    @Override
    protected void initListener() {
        mJump.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new queryMainIconTask().execute();
    }

    // 获取主界面图标地址
    private class queryMainIconTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaBase baseObtain = new APIXMediaBase();
            return baseObtain.queryStartAnnimation();
        }

        protected void onPostExecute(ReturnDefaultElement result) {
            // The splash was left (or destroyed) first: no countdown and no Home.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (result != null && result.animation != null) {

                ElementStartAnnimationInfo info = result.animation;

                String iconUrl = info.url;

                // The duration is used as a count of one-second ticks.
                mCountDownTime = info.duration;

                LogUtil.d(TAG, "URL=>" + iconUrl);

                // A null or empty URL skips the countdown and opens Home through
                // MSG_INPUT_PROGRAM, the same as a missing animation.
                if (iconUrl != null && !iconUrl.isEmpty()) {
                    initTimer();

                    XMImageLoader.getInstance().loadBitmap(mMainIcon, iconUrl, R.mipmap.main_icon);

                    super.onPostExecute(result);
                } else {
                    mHandler.sendEmptyMessage(MSG_INPUT_PROGRAM);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_INPUT_PROGRAM);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_jump:
                StartActivityTool.intentToActivity(this, HomeActivity.class);
                // Cancelling stops further ticks, which would otherwise keep counting down and
                // open Home again once the count reached zero.
                mTimer.cancel();
                finish();
                break;
            default:
        }

    }

    // 初始化计时器
    private void initTimer() {
        // 倒计时
        mCountDownLayout.setVisibility(View.VISIBLE);
        // TimerTask runs on the timer's own thread, so it only posts MSG_COUNT_DOWN and leaves the
        // view update to mHandler. The first tick comes after 1000 ms and then every 1000 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
            }
        }, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is created only when an image URL arrived, hence the null check.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
