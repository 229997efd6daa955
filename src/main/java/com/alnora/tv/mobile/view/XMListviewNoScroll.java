package com.alnora.tv.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, so several can be stacked inside one scrolling
 * parent without scrolling themselves.
 */
public class XMListviewNoScroll extends ListView {

    public XMListviewNoScroll(Context context) {
        super(context);
    }

    public XMListviewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMListviewNoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, so ListView measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
