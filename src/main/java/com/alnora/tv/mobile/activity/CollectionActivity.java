/*
 * Hosts two collection pages, films at position 0 and live at position 1, in a ViewPager kept in
 * step with a two-button RadioGroup. Checking a button moves the pager, and swiping checks the
 * matching button. A single delete icon toggles delete mode for the current page by sending
 * CHECK_DELETE or HINT_DELETE to that page's handler. Replies come back on the public mHandler
 * using the same constants: they reset the icon, report an empty page or report that data exists.
 * setFilmHandler and setLiveHandler must have been called before a tab switch or delete tap, since
 * both paths use those handlers directly.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.fragment.CollectionFilmFragment;
import com.alnora.tv.mobile.fragment.CollectionLiveFragment;

import java.util.ArrayList;

/**
 * @Description 我的收藏
 */
public class CollectionActivity extends BaseActivity {
    private TextView mTitleName;
    private RadioGroup mRadioGroup;
    private RadioButton mRBFilm;
    private RadioButton mRBLive;
    private ViewPager mViewPager;
    private collectionAdapter mCollectionAdapter;
    private ImageView mImageViewDelete;
    /**
     * True while delete mode is on and the icon shows its selected image.
     */
    private boolean isSelected = false;
    /**
     * True when the live page, position 1, is the current one.
     */
    private boolean isLive = false;
    /**
     * Cleared when a page reports it has no items; nothing in this class sets them back to true.
     */
    private boolean isShowFilm = true;
    private boolean isShowLive = true;
    private Handler mFilmFragmentHandler;
    private Handler mLiveFragmentHandler;
    /**
     * Latched to true by HAVE_DATE and not reset here, so after any page reports data, HINT_DELETE
     * no longer hides the icon.
     */
    private boolean isHaveDate = false;

    /**
     * Codes are shared in both directions; on mHandler, CHECK_DELETE only resets the icon and
     * leaves delete mode rather than entering it.
     */
    public static final int CHECK_DELETE = 1;
    public static final int HINT_DELETE = 2;
    public static final int FILM_NO_DATE = 3;
    public static final int LIVE_NO_DATE = 4;
    public static final int HAVE_DATE = 5;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_DELETE:
                    isSelected = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    break;
                case HINT_DELETE:
                    if (!isHaveDate) {
                        mImageViewDelete.setVisibility(View.GONE);
                    }
                    break;
                case FILM_NO_DATE:
                    isShowFilm = false;
                    break;
                case LIVE_NO_DATE:
                    isShowLive = false;
                    break;
                case HAVE_DATE:
                    isHaveDate = true;
                    mImageViewDelete.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // The layout and ids are shared with the VIP screens: vip_hot is the film tab and
        // vip_purchase_record the live tab.
        return R.layout.activity_vip_upgrade_layout;
    }

    @Override
    protected void initView() {
        mTitleName = (TextView) findViewById(R.id.name);
        mRadioGroup = (RadioGroup) findViewById(R.id.order_center_group_content);
        mRBFilm = (RadioButton) findViewById(R.id.vip_hot);
        mRBLive = (RadioButton) findViewById(R.id.vip_purchase_record);
        mViewPager = (ViewPager) findViewById(R.id.vip_viewpager_content);
        mImageViewDelete = (ImageView) findViewById(R.id.delete);
        mTitleName.setText(getString(R.string.collection));
        mRBFilm.setText(getString(R.string.collection_film));
        mRBLive.setText(getString(R.string.collection_live));
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mImageViewDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mCollectionAdapter = new collectionAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mCollectionAdapter);
    }

    RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int index = 0;

            switch (checkedId) {
                case R.id.vip_hot:
                    index = 0;
                    isLive = false;
                    // Switching tabs ends delete mode: the icon is reset here and the page being
                    // left is sent HINT_DELETE.
                    mHandler.sendEmptyMessage(CHECK_DELETE);
                    mLiveFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    break;
                case R.id.vip_purchase_record:
                    index = 1;
                    isLive = true;
                    mHandler.sendEmptyMessage(CHECK_DELETE);
                    mFilmFragmentHandler.sendEmptyMessage(HINT_DELETE);
                    break;
            }
            // The onPageSelected this triggers checks the button that is already checked, which
            // does not fire this listener again, so the two listeners do not loop.
            mViewPager.setCurrentItem(index);
        }
    };
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A swipe to page 1 checks the live button, and onCheckedChanged then calls
            // setCurrentItem(1) on the page already shown.
            switch (position) {
                case 0:
                    mRBFilm.setChecked(true);
                    break;
                case 1:
                    mRBLive.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            // Each tap flips delete mode and sends only the current page CHECK_DELETE to enter it
            // or HINT_DELETE to leave it.
            if (!isSelected) {
                isSelected = true;
                mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                if (isLive) {
                    mLiveFragmentHandler.sendEmptyMessage(CHECK_DELETE);
                } else {
                    mFilmFragmentHandler.sendEmptyMessage(CHECK_DELETE);
                }

            } else {
                isSelected = false;
                mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                if (isLive) {
                    mLiveFragmentHandler.sendEmptyMessage(HINT_DELETE);
                } else {
                    mFilmFragmentHandler.sendEmptyMessage(HINT_DELETE);
                }
            }
        }
    }

    /**
     * Both fragments are created once with the adapter and returned by position, film at 0 and
     * live at 1, so getCount is 2.
     */
    private class collectionAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments;

        private CollectionFilmFragment mCollectionFilmFragment = new CollectionFilmFragment();
        private CollectionLiveFragment mLiveFragment = new CollectionLiveFragment();

        public collectionAdapter(FragmentManager fm) {
            super(fm);
            if (mFragments == null) {
                mFragments = new ArrayList<Fragment>();
            }
            mFragments.clear();
            mFragments.add(mCollectionFilmFragment);
            mFragments.add(mLiveFragment);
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

    /**
     * Stores the handler that delete-mode messages for the film page go to.
     */
    public void setFilmHandler(Handler mFilmFragmentHandler) {
        this.mFilmFragmentHandler = mFilmFragmentHandler;
    }

    /**
     * Stores the handler that delete-mode messages for the live page go to.
     */
    public void setLiveHandler(Handler mLiveFragmentHandler) {
        this.mLiveFragmentHandler = mLiveFragmentHandler;
    }
}
