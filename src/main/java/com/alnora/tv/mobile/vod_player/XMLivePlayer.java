package com.alnora.tv.mobile.vod_player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alnora.tv.mobile.activity.LiveDetailsActivity;

/**
 * 直播播放器 of LiveDetailsActivity: XMBasePlayer without the seek bar. The favourite is the
 * schedule id given by setPlayId.
 * Codes it receives (named after the activity's constants): 2 needs a product, 3 not logged in,
 * 5 other auth failure.
 */
public class XMLivePlayer extends XMBasePlayer {

    public XMLivePlayer(Context context) {
        this(context, null);
    }

    public XMLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs, "live", LiveDetailsActivity.IS_FIRST_IN,
                LiveDetailsActivity.SHOW_SYSTEM_BAR, LiveDetailsActivity.HINT_SYSTEM_BAR);
        mSeekBar.setVisibility(View.INVISIBLE);
        mTimeView.setVisibility(View.INVISIBLE);
    }

    /**
     * The activity handler and the channel title.
     */
    public void setActivityHandler(Handler activityHandler, String channelName) {
        mActivityHandler = activityHandler;
        setName(channelName);
    }

    public void playVideo(String url, String name) {
        playVideo(url, name, 0);
    }

    /**
     * programme and quality are not used: the quality list comes with setPlayId.
     */
    public void setDataSource(String url, String channelName, String programme, String quality) {
        setSource(url, channelName);
    }

    @Override
    protected void onHandlerMessage(int what) {
        switch (what) {
            case LiveDetailsActivity.LIVE_REFRESH:      // playAuth 2000
                showTip(TIP_PRODUCT);
                break;
            case LiveDetailsActivity.NO_MORE_EPG:       // playAuth 1009
                showTip(TIP_LOGIN);
                break;
            case LiveDetailsActivity.IS_FIRST_IN:       // other playAuth failure
                showTip(TIP_ERROR);
                break;
            default:
                break;
        }
    }
}
