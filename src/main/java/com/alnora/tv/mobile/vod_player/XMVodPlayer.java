package com.alnora.tv.mobile.vod_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.tv.mobile.activity.VodDetailsActivity;

/**
 * 点播播放器 of VodDetailsActivity. Besides XMBasePlayer it writes the play history when playback
 * pauses or completes, and tells the activity which episode plays.
 * Codes it receives: 3 needs a product, 4 not logged in, 6 other auth failure, 5 auth OK, 8 back.
 */
public class XMVodPlayer extends XMBasePlayer {

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private String mContentId;
    private ElementContentInfo mContentInfo;
    private OnCompletionListener mOnCompletionListener;

    public XMVodPlayer(Context context) {
        this(context, null);
    }

    public XMVodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs, "vod", VodDetailsActivity.IS_FIRST_IN,
                VodDetailsActivity.SHOW_SYSTEM_BAR, VodDetailsActivity.HINT_SYSTEM_BAR);
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    /**
     * Called again on every reload of the content.
     */
    public void setContentInfo(ElementContentInfo contentInfo, Handler activityHandler) {
        mContentInfo = contentInfo;
        mActivityHandler = activityHandler;
        setFavorite(contentInfo.isFavorites);
    }

    public void setDataSource(String url, String name) {
        setSource(url, name);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    protected String getFavoriteId() {
        return mContentId;
    }

    @Override
    protected void onHandlerMessage(int what) {
        switch (what) {
            case 3:             // playAuth 2000
                showTip(TIP_PRODUCT);
                break;
            case 4:             // playAuth 1009
                showTip(TIP_LOGIN);
                break;
            case 6:             // other playAuth failure
                showTip(TIP_ERROR);
                break;
            case VodDetailsActivity.SCROLL_TO_POSITION:        // auth OK
                hideTip();
                int index = getEpisodeIndex();
                // Only a series has the episode strip that the activity scrolls.
                if (index >= 0 && !mContentInfo.episodeTotal.isEmpty() && Integer.parseInt(mContentInfo.episodeTotal) > 1) {
                    Message msg = new Message();
                    msg.what = VodDetailsActivity.SCROLL_TO_POSITION;
                    msg.obj = index;
                    mActivityHandler.sendMessage(msg);
                }
                break;
            case VodDetailsActivity.HINT_SYSTEM_BAR:           // back pressed
                hideController();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayPaused() {
        addPlayHistory(getVideoCurrentPosition());
    }

    @Override
    protected void onPlayCompleted(MediaPlayer mp) {
        addPlayHistory(mp.getCurrentPosition());
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    /**
     * @return the index of the play id in the episodes, -1 if it is not one of them
     */
    private int getEpisodeIndex() {
        if (mContentInfo != null && mContentInfo.episodes != null) {
            for (int i = 0; i < mContentInfo.episodes.size(); i++) {
                if (mContentInfo.episodes.get(i).contentId.equals(mPlayId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * History keeps the 1-based episode (1 for a film) and the progress in ms, as
     * StartActivityTool.intentToActivityProgress passes them back to VodDetailsActivity.
     */
    private void addPlayHistory(int progress) {
        if (mContentInfo == null || mPlayId == null) {
            return;
        }
        final String playId = mPlayId;
        final String playName = mName;
        final String playSort = String.valueOf(Math.max(getEpisodeIndex(), 0) + 1);
        final String playProgress = String.valueOf(progress);
        final String contentId = mContentId;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                new APIXMediaVod().addPlayHistory(contentId, playId, playName, playSort, playProgress);
            }
        });
    }
}
