/*
 * Shows the account page: a profile block when the locally stored user is active, otherwise a
 * login prompt, plus rows that open the VIP, settings and collection screens. onActivityCreated
 * finds the views, makes this fragment the click handler for all rows and fills in the rows' icons
 * and labels. If a menu id was passed, a background query fetches that menu's first content item;
 * when it has a poster, the poster is shown and opens the item's url. Each onResume posts
 * REFRESH_CONTENT, so the login state is redrawn every time the page comes back into view.
 */
package com.alnora.tv.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.AgreementActivity;
import com.alnora.tv.mobile.activity.CollectionActivity;
import com.alnora.tv.mobile.activity.HomeActivity;
import com.alnora.tv.mobile.activity.LoginFirstActivity;
import com.alnora.tv.mobile.activity.SettingsActivity;
import com.alnora.tv.mobile.activity.VipCenterActivity;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.utils.XMLocalSetting;

import java.util.ArrayList;

public class MeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MeFragment";
    // views
    private View mBaseView;
    private RelativeLayout mTopLayout;
    private RelativeLayout mNotLoginItem;
    private ImageView mAvatar;
    private TextView mLoginClick;
    private TextView mLoginIntroduction;
    private LinearLayout mLoginItem;
    private TextView mUserName;
    private TextView mUserId;
    private TextView mTelphone;
    private TextView mEmail;
    private View mVipCenterView;
    private ImageView mVipCenterIcon;
    private TextView mVipCenterText;
    private View mSettingView;
    private ImageView mSettingIcon;
    private TextView mSettingText;
    private ImageView mPosterView;

    private XMLocalSetting mLocalSetting;
    private HomeActivity mHomeActivity;
    /**
     * -1 means no menu id was passed, and then no poster query is made.
     */
    private int mMenuID = -1;
    private View mTopLine;
    private View mBottomLine;

    /**
     * Link of the first content item, set by getPoster; while it is empty, a tap on the poster
     * opens nothing.
     */
    private String mUrl = "";
    
    private static final int REFRESH_CONTENT = 1000;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later call returns the same view rather than inflating
        // again.
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_me_layout, null);
        }
        if (getArguments() != null) {
            mMenuID = getArguments().getInt("bundle");
        }
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        mHomeActivity = (HomeActivity) getActivity();
        initView();
        initListener();
        initData();
    }

    public static MeFragment newInstance(int menuId) {
        MeFragment meFragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle", menuId);
        meFragment.setArguments(bundle);
        return meFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting the message runs the redraw on the handler's queue rather than inside onResume.
        // By then the views exist, because onActivityCreated runs before onResume.
        mHandler.sendEmptyMessage(REFRESH_CONTENT);
    }
    
    private void initView() {
        // Kept for the handler's redraw; onClick reads the login state from a fresh instance
        // instead.
        mLocalSetting = XMLocalSetting.newInstance();
        mTopLayout = (RelativeLayout) mBaseView.findViewById(R.id.me_login_item);
        mNotLoginItem = (RelativeLayout) mBaseView.findViewById(R.id.me_not_login);
        mAvatar = (ImageView) mBaseView.findViewById(R.id.me_avatar);
        mLoginClick = (TextView) mBaseView.findViewById(R.id.me_login_click);
        mLoginIntroduction = (TextView) mBaseView.findViewById(R.id.me_login_introduction);
        mLoginItem = (LinearLayout) mBaseView.findViewById(R.id.me_login);
        mUserName = (TextView) mBaseView.findViewById(R.id.me_username);
        mUserId = (TextView) mBaseView.findViewById(R.id.me_userId);
        mTelphone = (TextView) mBaseView.findViewById(R.id.me_userTel);
        mEmail = (TextView) mBaseView.findViewById(R.id.me_userEmail);
        mVipCenterView = mBaseView.findViewById(R.id.me_vip);
        mVipCenterIcon = (ImageView) mVipCenterView.findViewById(R.id.me_function_icon);
        mVipCenterText = (TextView) mVipCenterView.findViewById(R.id.me_function_text);
        mSettingView = mBaseView.findViewById(R.id.me_setting);
        mSettingIcon = (ImageView) mSettingView.findViewById(R.id.me_function_icon);
        mSettingText = (TextView) mSettingView.findViewById(R.id.me_function_text);
    }

    private void initListener() {
        // Every row shares this fragment as its listener, and onClick tells the rows apart by view
        // id. The poster gets its listener later, in initPosterView, and only once a poster has
        // been found.
        mTopLayout.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mLoginClick.setOnClickListener(this);
        mVipCenterView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mBaseView.findViewById(R.id.me_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_login_item:
                // The top block, the avatar and the login text each open the login screen only
                // when no user is active; a tap while logged in does nothing.
                if(!XMLocalSetting.newInstance().isUserActive())
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                break;

            case R.id.me_avatar:
                if(!XMLocalSetting.newInstance().isUserActive())
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                break;

            case R.id.me_login_click:
                if(!XMLocalSetting.newInstance().isUserActive())
                    StartActivityTool.intentToActivity(getActivity(), LoginFirstActivity.class);
                break;
            case R.id.me_poster:
                // This case is reached only after initPosterView has set the listener; an empty
                // url skips the screen.
                if(!mUrl.isEmpty())
                    StartActivityTool.intentToActivity(getContext(), AgreementActivity.class,mUrl);
                break;
            case R.id.me_vip:
                StartActivityTool.intentToActivity(getContext(), VipCenterActivity.class);
                break;
            case R.id.me_setting:
                StartActivityTool.intentToActivity(getContext(), SettingsActivity.class);
                break;
            case R.id.me_collection:
                StartActivityTool.intentToActivity(getContext(), CollectionActivity.class);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CONTENT: {

                    // Logged in: the prompt is hidden, and each field is shown as its label, a
                    // space, then the stored value.
                    if (mLocalSetting != null && mLocalSetting.isUserActive()) {
                        mNotLoginItem.setVisibility(View.GONE);
                        mUserName.setText(getActivity().getString(R.string.user_name) + " " + mLocalSetting.getUserName());
                        mUserId.setText(getActivity().getString(R.string.user_id) + " " + mLocalSetting.getUserID());
                        // An empty mobile number or email shows the not-provided text after the
                        // label instead of leaving it blank.
                        if(mLocalSetting.getUserMobile().isEmpty())
                            mTelphone.setText(getActivity().getString(R.string.user_tel) + " " + getActivity().getString(R.string.not_provided));
                        else
                            mTelphone.setText(getActivity().getString(R.string.user_tel) + " " + mLocalSetting.getUserMobile());

                        if(mLocalSetting.getUserEmail().isEmpty())
                            mEmail.setText(getActivity().getString(R.string.user_email) + " " + getActivity().getString(R.string.not_provided));
                        else
                            mEmail.setText(getActivity().getString(R.string.user_email) + " " + mLocalSetting.getUserEmail());

                        mLoginItem.setVisibility(View.VISIBLE);
                    } else {
                        // Logged out: the top block and the avatar are made clickable, so a tap on
                        // either leads to the login screen.
                        mTopLayout.setClickable(true);
                        mAvatar.setClickable(true);
                        mNotLoginItem.setVisibility(View.VISIBLE);
                        mLoginItem.setVisibility(View.GONE);
                        mLoginClick.setText(getActivity().getString(R.string.me_click_avatar));
                        mLoginIntroduction.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    };

    private void initData() {
        if(mMenuID != -1){
            new queryMenuRecommend().execute();
        }
        mVipCenterIcon.setImageResource(R.mipmap.me_order_center);
        mVipCenterText.setText(getActivity().getString(R.string.me_vip));
        mSettingIcon.setImageResource(R.mipmap.me_setting);
        mSettingText.setText(getActivity().getString(R.string.me_setting));
        ((TextView) mBaseView.findViewById(R.id.me_collection).findViewById(R.id.me_function_text)).setText(R.string.collection);
    }

    private void initPosterView(){
        // The poster and its two divider lines are looked up and made visible only here, once a
        // poster exists; until then they keep whatever state the layout gives them.
        mPosterView = (ImageView)mBaseView.findViewById(R.id.me_poster);
        mTopLine = mBaseView.findViewById(R.id.line_top);
        mBottomLine = mBaseView.findViewById(R.id.line_bottom);
        mPosterView.setOnClickListener(this);
        mPosterView.setVisibility(View.VISIBLE);
        mTopLine.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
    }

    private class queryMenuRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            return vodObtain.queryMenuRecommends(mMenuID);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // A null or empty result leaves the page without a poster and shows no message.
            if (result != null && result.menus != null && result.menus.size() != 0) {
                getPoster(result);
                super.onPostExecute(result);
            }
        }
    }

    private void getPoster(ReturnDefaultElement defaultElement) {
        // Only the first menu, its first recommendation group and that group's first content item
        // are read.
        ElementMenuInfo elementMenuInfo = defaultElement.menus.get(0);
        if (!elementMenuInfo.recommend.isEmpty()) {
            ElementMenuInfo.MenuRecommendInfo menuRecommendInfo = elementMenuInfo.recommend.get(0);
            if (menuRecommendInfo != null) {
                ArrayList<ElementMenuInfo.MenuRecommendContentInfo> rContent = menuRecommendInfo.rContent;
                if(rContent != null && !rContent.isEmpty()){
                    ElementMenuInfo.MenuRecommendContentInfo contentInfo = rContent.get(0);
                    // The url is stored even when the poster is empty, but with no poster the view
                    // never gets a click listener, so the url is never opened.
                    mUrl = contentInfo.url;
                    if(!contentInfo.poster.isEmpty()) {
                        initPosterView();
                        // The image is loaded into the view found by initPosterView just above;
                        // that call must come first, or mPosterView would still be null.
                        XMImageLoader.getInstance().loadBitmap(mPosterView, contentInfo.poster);
                    }
                }
            }
        }
    }

}
