/*
 * RecyclerView adapter for a row of episode buttons. mVodType decides both the button label (sort
 * or name) and, in chooseVodType, the styling. mIsClick holds one flag per episode, with the index
 * passed as select set at start. The constructor and VodAnthologyRefreshAdapter build the same
 * state, and the refresh also notifies the view. A tap clears all flags, sets the tapped one,
 * notifies, and reports the view, contentId, position and vodType to the listener, which must be
 * set before rows are bound.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.tv.mobile.utils.LogUtil;
import com.alnora.tv.mobile.utils.XMConstant;

import java.util.ArrayList;

public class VodAnthologyAdapter extends RecyclerView.Adapter<VodAnthologyAdapter.ViewHolder> {

    private static final String TAG = "VodAnthologyAdapter";

    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;

    /**
     * Selection flags that parallel mEpisodeInfos; one is true whenever the list is non-empty.
     */
    private ArrayList<Boolean> mIsClick;

    private int mVodType;
    private Context mContext;
    private LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, String contentId, int position, int vodType);
    }

    public VodAnthologyAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int select, int vodType) {

        mContext = context;
        mEpisodeInfos = episodeInfos;
        mVodType = vodType;

        mIsClick = new ArrayList<>();
        // An empty list leaves the flags empty and ignores select; otherwise select must lie in
        // 0..size-1 or set throws. For example, 5 episodes with select 2 give [false, false, true,
        // false, false].
        if (mEpisodeInfos.size() > 0) {
            for (int i = 0; i < mEpisodeInfos.size(); i++) {
                mIsClick.add(false);
            }
            mIsClick.set(select, true);
        }
        // Built from the current context; the refresh rebuilds it because the context may change.
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Builds a fresh flag list, so any earlier tap selection is dropped in favour of select, then
     * rebinds everything.
     */
    public void VodAnthologyRefreshAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int select, int vodType) {

        mContext = context;
        mEpisodeInfos = episodeInfos;
        mVodType = vodType;

        mIsClick = new ArrayList<>();

        if (mEpisodeInfos.size() > 0) {
            for (int i = 0; i < mEpisodeInfos.size(); i++) {
                mIsClick.add(false);
            }
            mIsClick.set(select, true);
        }

        mInflater = LayoutInflater.from(mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No null check; the list must be non-null, as the constructor already calls size on it.
        return mEpisodeInfos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root the item layout's own root layout attributes are not applied.
        View view = mInflater.inflate(R.layout.details_recycle_episodes_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        ElementEpisodeInfo eleEpisodes = mEpisodeInfos.get(position);
        // Types 1, 3 and 10 label the button with sort and type 2 with name.
        if (mVodType == XMConstant.EPISODES || mVodType == XMConstant.DIALOG || mVodType == XMConstant.PLAYER) {

            viewHolder.mTextViewEpisodes.setText(eleEpisodes.sort);

        } else if (mVodType == XMConstant.VARIETY) { //综艺的vod

            viewHolder.mTextViewEpisodes.setText(eleEpisodes.name);
        }

        // Styling runs after the label on every bind, so reused holders take the flag of their new
        // position.
        chooseVodType(viewHolder, position);

        // The click handler is attached only while a listener is set; rows bound before
        // setOnItemClickListener stay without one until rebound.
        if (mOnItemClickListener != null) {

            viewHolder.mTextViewEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing then setting keeps exactly one selected button.
                    for (int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    notifyDataSetChanged();
                    // Reports the position captured at bind time.
                    mOnItemClickListener.onItemClick(viewHolder.mTextViewEpisodes,
                            mEpisodeInfos.get(position).contentId,
                            position,
                            mVodType);
                }
            });
        }
    }

    /**
     * 根据类型不同，改变item的样式
     *
     * @param viewHolder
     * @param index
     */
    private void chooseVodType(ViewHolder viewHolder, int index) {

        // EPISODES, VARIETY and PLAYER change both text colour and background; DIALOG changes only
        // the text colour; any other type leaves the layout's styling as it is.
        if (mVodType == XMConstant.EPISODES) {

            if (mIsClick.get(index)) {
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_episodes_anthology_selected);
            } else {
                // Eight-digit ARGB: alpha e1 (225 of 255) makes this text slightly translucent.
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_episodes_anthology_normal);
            }
        } else if (mVodType == XMConstant.VARIETY) { //综艺的vod
            if (mIsClick.get(index)) {
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_vod_variety_selected);
            } else {
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.details_vod_variety_normal);
            }
        } else if (mVodType == XMConstant.DIALOG) {
            // Logged on every bind in dialog mode.
            LogUtil.d(TAG, "dialog");
            if (mIsClick.get(index)) {
                // The selected dialog colour comes from resources rather than a literal.
                viewHolder.mTextViewEpisodes.setTextColor(mContext.getResources().getColor(R.color.home_menu_normal));
            } else {
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
            }
        } else if (mVodType == XMConstant.PLAYER) {

            if (mIsClick.get(index)) {

                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.player_rosolution_selected);
            } else {
                viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
                viewHolder.mTextViewEpisodes.setBackgroundResource(R.mipmap.player_rosolution_normal);
            }
        }
    }

    /**
     * Looks up the button once per holder so binding needs no further searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextViewEpisodes;

        public ViewHolder(View itemView) {

            super(itemView);
            mTextViewEpisodes = (TextView) itemView.findViewById(R.id.vod_episodes_button);
        }
    }

    /**
     * Must be called before rows are bound for their buttons to respond.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }
}
