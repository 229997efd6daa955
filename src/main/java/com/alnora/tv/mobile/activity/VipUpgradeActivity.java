/*
 * Two-tab VIP screen. A ViewPager holds an order fragment at position 0 and a purchase-record
 * fragment at position 1; two text tabs switch between them and are recoloured on each page
 * change. The delete icon is shown only on the purchase-record tab, and mHandler messages control
 * whether it is visible. Taps on the icon toggle a selected state and forward SHOW_DELETE or
 * HINT_DELETE to whatever handler was given through setHandler. A No_DATE message on mHandler
 * stops the icon from being shown for the rest of the screen's life.
 */
package com.alnora.tv.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.fragment.PurchaseRecordFragment;
import com.alnora.tv.mobile.fragment.VipOrderFragment;

import java.util.ArrayList;

public class VipUpgradeActivity extends BaseActivity {
    private ViewPager mViewPager;

    private TextView mRBHot, mRBPurchase;
    /**
     * True means the delete icon is in its normal state. Each tap flips it and picks which message
     * goes to the fragment handler.
     */
    private boolean isSelected = true;

    private vipAdapter mVipAdapter;
    private ImageView mImageViewDelete;
    /**
     * Receives the delete-mode messages; it is assigned only through setHandler.
     */
    private Handler mFragmentHandler;
    /**
     * Set once the purchase tab is reached and never cleared, so SHOW_DELETE makes the icon
     * visible only after that tab has been shown at least once.
     */
    private boolean isShowPurchase = false;
    /**
     * Cleared by No_DATE. After that, neither a tab tap nor a page change asks to show the icon.
     */
    private boolean mIsShowDelete = true;
    /**
     * Message codes used both by mHandler and by the fragment handler.
     */
    public static final int SHOW_DELETE = 1;
    public static final int HINT_DELETE = 2;
    public static final int No_DATE = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_upgrade_layout;
    }

    @Override
    protected void initView() {
        mRBHot = (TextView) findViewById(R.id.vip_hot);
        mRBPurchase = (TextView) findViewById(R.id.vip_purchase_record);
        // The first tab starts highlighted to match the pager's first page.
        mRBHot.setTextColor(getResources().getColor(R.color.home_menu_normal));

        mViewPager = (ViewPager) findViewById(R.id.vip_viewpager_content);
        mImageViewDelete = (ImageView) findViewById(R.id.delete);
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mImageViewDelete.setOnClickListener(this);
        mRBHot.setOnClickListener(this);
        mRBPurchase.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mVipAdapter = new vipAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mVipAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                if (isSelected) {
                    isSelected = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                    mFragmentHandler.sendEmptyMessage(SHOW_DELETE);
                } else {
                    isSelected = true;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    mFragmentHandler.sendEmptyMessage(HINT_DELETE);
                }
                break;
            case R.id.vip_hot:
                mHandler.sendEmptyMessage(HINT_DELETE);
                // The tap sends the message itself, and setCurrentItem also fires onPageSelected
                // when the page changes. The same message can therefore arrive twice, and handling
                // it again has no extra effect.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.vip_purchase_record:
                isShowPurchase = true;
                if (mIsShowDelete) {
                    mHandler.sendEmptyMessage(SHOW_DELETE);
                }
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DELETE://显示
                    // The icon becomes visible only if the purchase tab has been reached.
                    if (isShowPurchase) {
                        mImageViewDelete.setVisibility(View.VISIBLE);
                    }
                    break;
                case HINT_DELETE://隐藏
                    mImageViewDelete.setVisibility(View.GONE);
                    break;
                case No_DATE:
                    mIsShowDelete = false;
                    break;
            }
        }
    };

    /**
     * Lets another component receive the delete toggle messages; a later call replaces the earlier
     * handler.
     */
    public void setHandler(Handler handler) {
        mFragmentHandler = handler;
    }

    private class vipAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragments;
        private VipOrderFragment mHotFragment = new VipOrderFragment();
        private PurchaseRecordFragment mPurchaseRecordFragment = new PurchaseRecordFragment();

        /**
         * The list is built in a fixed order: position 0 is the order fragment and position 1 the
         * purchase-record fragment, matching the tabs handled in onClick and onPageSelected.
         */
        public vipAdapter(FragmentManager fm) {
            super(fm);
            if (mFragments == null) {
                mFragments = new ArrayList<Fragment>();
            }
            mFragments.clear();
            mFragments.add(mHotFragment);
            mFragments.add(mPurchaseRecordFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.size() : 0;
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist. The selected tab gets home_menu_normal and the other
            // gets live_menu_normal.
            switch (position) {
                case 0:
                    mRBHot.setTextColor(getResources().getColor(R.color.home_menu_normal));
                    mRBPurchase.setTextColor(getResources().getColor(R.color.live_menu_normal));
                    mHandler.sendEmptyMessage(HINT_DELETE);
                    break;
                case 1:
                    mRBPurchase.setTextColor(getResources().getColor(R.color.home_menu_normal));
                    mRBHot.setTextColor(getResources().getColor(R.color.live_menu_normal));
                    isShowPurchase = true;
                    if (mIsShowDelete) mHandler.sendEmptyMessage(SHOW_DELETE);
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
