/*
 * A vertical LinearLayout that lists an adapter's items without recycling. notifyChange builds one
 * child, a vertical wrapper LinearLayout holding the item view, for each adapter position that has
 * no child yet, so on its own it only ever appends. refresh drops all children and then rebuilds
 * every position. A tap on an item view goes to the optional listener.
 */
package com.alnora.tv.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomListView extends LinearLayout{

    private BaseAdapter adapter ;
    private MyOnItemClickListener onItemClickListener;

    /**
     * The adapter must already be set. Building starts at the current child count, so with 3
     * children and getCount() of 5 only positions 3 and 4 are built. Existing rows are never
     * updated, even if their items changed.
     */
    public void notifyChange(){
        int size = getChildCount();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for(int i = size ; i < adapter.getCount(); i++){
            final int index = i;
            final LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // No convertView and no parent are passed, so the adapter creates a fresh view for
            // every position.
            View view = adapter.getView(i,null,null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after the rows
                    // were built still receives taps.
                    if (onItemClickListener != null) {
                        // The wrapper layout is reported as the clicked view, and the item is read
                        // from whatever adapter is current when the tap happens.
                        onItemClickListener.onItemClick(CustomListView.this, layout, index, adapter.getItem(index));
                    }
                }
            });
            layout.addView(view);
            // Positions are added in ascending order from the child count, so index is always the
            // end of the list.
            addView(layout, index);
        }
    }



    public CustomListView(Context context) {
        super(context);
        initAttr(null);
    }
    public CustomListView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initAttr(attrs);
    }

    public void initAttr(AttributeSet attributeSet){
        setOrientation(LinearLayout.VERTICAL);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        notifyChange();
    }

    /**
     * removeAllViews brings the child count to zero, so notifyChange rebuilds every position of
     * the new adapter.
     */
    public void refresh(BaseAdapter adapter){
        this.adapter = adapter;
        removeAllViews();
        notifyChange();
    }


    public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public interface MyOnItemClickListener{
        void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
