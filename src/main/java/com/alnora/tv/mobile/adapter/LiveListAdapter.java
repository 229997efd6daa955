/*
 * Lists recommended live content in rows that show a rounded poster, a title, a style text and a
 * VIP badge. getView fills a recycled row from the entry at that position and then sets the row's
 * click handler. A tap opens LiveDetailsActivity with that entry's url, title and productId.
 * refreshAdapter swaps in a new list and redraws.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;

import java.util.ArrayList;

public class LiveListAdapter extends BaseAdapter
{
//=======================================================
//   定义变量
//=======================================================

    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mChannelInfos;
    private Context mContext;
    private LayoutInflater mInflater;

//=======================================================
//   构造函数
//=======================================================

    public LiveListAdapter(Context context, ArrayList<ElementMenuInfo.MenuRecommendContentInfo> channelInfos)
    {
        mContext = context;
        // The list may be null, in which case the adapter shows no rows.
        mChannelInfos = channelInfos;
        mInflater = LayoutInflater.from(mContext);
    }

    //刷新数据
    public void refreshAdapter(Context context, ArrayList<ElementMenuInfo.MenuRecommendContentInfo> channelInfos)
    {
        mContext = context;
        mChannelInfos = channelInfos;
        mInflater = LayoutInflater.from(mContext);
        // Redraws the list. The click handlers read mChannelInfos when tapped, so they also follow
        // the new list.
        notifyDataSetChanged();
    }

//=======================================================
//   重写父类方法
//=======================================================

    @Override
    public int getCount()
    {
        // When the list is null the count is 0, so getView is never asked for a row.
        return mChannelInfos == null ? 0 : mChannelInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // All rows report themselves disabled, so the ListView does not handle item clicks; only
        // the listener set in initListener responds to a tap.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.live_all_listview_item, null);
            // Setting the tag before filling the holder is harmless, because the tag holds a
            // reference to the same object that is filled next.
            convertView.setTag(viewHolder);
            viewHolder.mView = convertView.findViewById(R.id.live_program);
            viewHolder.mLiveIcon = (ImageView) convertView.findViewById(R.id.live_icon);
            viewHolder.mVipIcon = (ImageView) convertView.findViewById(R.id.live_vip_icon);
            viewHolder.mLiveName = (TextView) convertView.findViewById(R.id.live_name);
            viewHolder.mLiveTime = (TextView) convertView.findViewById(R.id.live_time);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mChannelInfos != null)
        {
            // The style field is shown in the view named for time.
            XMImageLoader.getInstance().loadRoundBitmap(viewHolder.mLiveIcon, mChannelInfos.get(position).poster, R.mipmap.default_poster_192x108);
            viewHolder.mLiveName.setText(mChannelInfos.get(position).title);
            viewHolder.mLiveTime.setText(mChannelInfos.get(position).style);
            // productId must not be null because isEmpty is called on it; a non-empty id shows the
            // VIP badge and an empty one hides it.
            if(!mChannelInfos.get(position).productId.isEmpty())
            {
                viewHolder.mVipIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.mVipIcon.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, so a recycled row always opens the entry it currently shows.
        initListener(viewHolder, position);
        return convertView;
    }

//=======================================================
//   创建新类
//=======================================================

    class ViewHolder
    {
        View mView;
        ImageView mLiveIcon;
        ImageView mVipIcon;
        TextView mLiveName;
        TextView mLiveTime;
    }

//=======================================================
//   类的所有方法
//=======================================================

    private void initListener(ViewHolder holder, final int position)
    {
        // Passes url, an empty string, title, another empty string and productId; the entry is
        // looked up by the position captured at bind time.
        holder.mView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转到LiveDetails界面
                StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, mChannelInfos.get(position).url, "", mChannelInfos.get(position).title, "", mChannelInfos.get(position).productId);
            }
        });
    }
}
