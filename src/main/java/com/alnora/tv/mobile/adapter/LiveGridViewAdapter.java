/*
 * Fills a grid of schedule entries, each showing a start time and a name, and highlights exactly
 * one of them. A list of flags parallel to the schedule list tracks which entry is selected. The
 * constructor and refreshAdapter both rebuild that list, and refreshAdapter also redraws the grid.
 * A tap moves the highlight to the tapped entry and passes its start time and name to the
 * OnItemClickListener.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementScheduleInfo;

import java.util.ArrayList;

public class LiveGridViewAdapter extends BaseAdapter
{
//=======================================================
//   定义变量
//=======================================================

	private int mSelected = 0;

    private ArrayList<ElementScheduleInfo> mScheduleInfos;
    /**
     * One flag per schedule entry, with at most one true value; it stays empty when the schedule
     * list is null.
     */
    private ArrayList<Boolean> mIsClick;
    private Context mContext;
	//接口的引用
	private OnItemClickListener mOnItemClickListener;

//=======================================================
//   构造函数
//=======================================================

    public LiveGridViewAdapter(Context context, ArrayList<ElementScheduleInfo> scheduleInfos, int selected)
    {
        mContext = context;
        mScheduleInfos = scheduleInfos;
		mIsClick = new ArrayList<Boolean>();

        // A null list is accepted and leaves the grid empty through getCount.
        if(mScheduleInfos != null)
        {
            for (int i = 0; i < mScheduleInfos.size(); i++)
            {
                mIsClick.add(false);
            }

            // -1 selects nothing; any other index must be below the list size, or set throws
            // IndexOutOfBoundsException.
            if (selected != -1)
            {
                mIsClick.set(selected, true);
            }
        }
    }

    public void refreshAdapter(Context context, ArrayList<ElementScheduleInfo> scheduleInfos, int selected)
    {
        mContext = context;
        mScheduleInfos = scheduleInfos;
        mIsClick = new ArrayList<Boolean>();

        if(mScheduleInfos != null)
        {
            for (int i = 0; i < mScheduleInfos.size(); i++)
            {
                mIsClick.add(false);
            }

            if (selected != -1)
            {
                mIsClick.set(selected, true);
            }
        }

        // Needed because the grid keeps showing the old rows until the adapter reports a change.
        notifyDataSetChanged();
    }

//=======================================================
//   重写父类方法
//=======================================================

    @Override
	public int getCount()
	{
        // Returning 0 for a null list means getView is never called, so its unguarded mIsClick.get
        // is not reached.
        return mScheduleInfos == null ? 0 : mScheduleInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
        // The grid never asks for the element here; the click callback gets its data straight from
        // mScheduleInfos.
        return null;
	}

	@Override
	public long getItemId(int position)
	{
        return 0;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// All cells report themselves disabled, so the GridView does not handle item clicks, and
		// selection runs only through each cell's own listener.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
        return getVodView(position, convertView);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener
	{
        void onItemClick(View view, int position, String startTime, String scheduleName);
	}

//=======================================================
//   创建新类
//=======================================================

	//点播
	class ViewHolder
	{
		RelativeLayout mLayout;//单个item容器
        TextView mProgramTime;
        TextView mProgramText;
	}

//=======================================================
//   类的所有方法
//=======================================================

	/**
	 * 点播适配器
     */
	private View getVodView(final int position, View convertView)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.details_dialog_gridview_variety_item, null);
			holder = new ViewHolder();
			holder.mLayout = (RelativeLayout)convertView.findViewById(R.id.gridView_item);
            holder.mProgramTime = (TextView)convertView.findViewById(R.id.program_time);
            holder.mProgramText = (TextView)convertView.findViewById(R.id.program_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

        if(mScheduleInfos != null)
        {
            // The start time is trimmed only for display; the click callback receives the
            // untrimmed string.
            holder.mProgramTime.setText(mScheduleInfos.get(position).startTime.trim());
            holder.mProgramText.setText(mScheduleInfos.get(position).scheduleName);
        }

		// The selected cell gets white text and the selected background, and every other cell gets
		// the grey text and the normal background.
		if(mIsClick.get(position))
		{
            holder.mProgramTime.setTextColor(Color.parseColor("#ffffff"));
            holder.mProgramText.setTextColor(Color.parseColor("#ffffff"));
			holder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_selected);
		}
		else
		{
            holder.mProgramTime.setTextColor(Color.parseColor("#e1767676"));
            holder.mProgramText.setTextColor(Color.parseColor("#e1767676"));
			holder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_normal);
		}

		holder.mLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears every flag, then marks the tapped position, so exactly one cell stays
				// selected; notifyDataSetChanged then repaints the whole grid.
				for(int i = 0; i < mIsClick.size(); i++)
				{
					mIsClick.set(i, false);
				}
				mIsClick.set(position, true);
				notifyDataSetChanged();
				// Called without a null check, so setOnItemClickListener must run before the first
				// tap. The list is read at tap time, so after refreshAdapter the position resolves
				// against the new list.
				mOnItemClickListener.onItemClick(v, position, mScheduleInfos.get(position).startTime,
						mScheduleInfos.get(position).scheduleName);
			}
		});

		return convertView;
	}
}
