package com.alnora.tv.mobile.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;

import java.util.ArrayList;

/**
 * Bottom tab bar: one tab (icon over name) per menu, built in code by setLayout. The selected tab
 * shows its name in home_menu_normal and its icon fully opaque; the others are grey and faded.
 * The layout must give this view a fixed height, which is read before any tab exists.
 */
public class NavigationView extends LinearLayout {

    /** Alpha of the icon of a tab that is not selected. */
    private static final float UNSELECTED_ALPHA = 0.4f;

    private ArrayList<ImageView> mIcons = new ArrayList<ImageView>();
    private ArrayList<TextView> mTexts = new ArrayList<TextView>();
    private OnItemClickListener mOnItemClickListener;

    public NavigationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the tabs, each width / count wide and height high. Only as many tabs as there are
     * both names and icons are made, so extra menus get no tab. A tap selects the tab and calls
     * the listener with its position.
     */
    public void setLayout(ArrayList<String> names, int[] icons, int width, int height, Context context) {
        removeAllViews();
        mIcons.clear();
        mTexts.clear();
        int count = Math.min(names.size(), icons.length);
        if (count == 0) {
            return;
        }
        int itemWidth = width / count;
        int iconSize = height / 2;
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setImageResource(icons[i]);
            item.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView text = new TextView(context);
            text.setText(names.get(i));
            text.setMaxLines(1);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    highlightTab(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            mIcons.add(icon);
            mTexts.add(text);
            addView(item, new LayoutParams(itemWidth, height));
        }
    }

    /**
     * Highlights tab i and shows every other tab as not selected.
     */
    public void highlightTab(int i) {
        int selected = ContextCompat.getColor(getContext(), R.color.home_menu_normal);
        int normal = ContextCompat.getColor(getContext(), R.color.live_menu_normal);
        for (int j = 0; j < mTexts.size(); j++) {
            mTexts.get(j).setTextColor(j == i ? selected : normal);
            mIcons.get(j).setAlpha(j == i ? 1f : UNSELECTED_ALPHA);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
