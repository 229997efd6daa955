package com.alnora.tv.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that PullToRefreshLayout can pull: down at its top, up at its bottom.
 */
public class PullableGridView extends GridView implements Pullable {

    /**
     * True only while a PullableGridView runs onMeasure, so adapters can skip binding data for
     * the views the measure pass asks for.
     */
    public static boolean mIsOnmeasure = false;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mIsOnmeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIsOnmeasure = false;
    }

    @Override
    public boolean canPullDown() {
        return PullableListView.canPullDown(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableListView.canPullUp(this);
    }
}
