/*
 * Builds a tabbed pager of content pages for one menu. The factory stores the menu id in the
 * arguments. Once the activity exists, a background task asks for that menu's sub-menus, in a
 * language taken from the saved setting or the device locale. Each sub-menu becomes a BaseFragment
 * page titled with its name. A null reply, or one without menus, shows a dialog through the
 * handler instead.
 */
package com.alnora.tv.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.XMDeviceUtil;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.view.DialogUtils;

import java.util.ArrayList;

/*******************************************************
 * Describe ：VOD Frag
 *******************************************************
 */
public class VodFragment extends Fragment {

    private static final String TAG = "VodFragment";

    private View mBaseView;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private pagerAdapter mPagerAdapter;

    /**
     * The only message the handler acts on; posted when the menu query yields no menus.
     */
    private static final int MSG_NOTIFY_DATA = 0;

    /**
     * Pages filled by the pagerAdapter constructor in the same order as menuInfoArrayList, so page
     * n and title n match.
     */
    private ArrayList<Fragment> mFragments;
    private DialogUtils mDialog;
    /**
     * Read from the arguments in onCreateView, which runs before onActivityCreated starts the
     * query that uses it.
     */
    private int mMenuID;
    private ArrayList<ElementMenuInfo> menuInfoArrayList;
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null)
            mBaseView = inflater.inflate(R.layout.fragment_vod_layout,null);
        // A fragment made without newInstance has no arguments and keeps menu id 0.
        if (getArguments() != null)
            mMenuID = getArguments().getInt("bundle");
        return mBaseView;
    }

    /**
     * Stores the id under the "bundle" key that onCreateView reads back.
     */
    public static VodFragment newInstance(int menuID){
        VodFragment vodFragment = new VodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle",menuID);
        vodFragment.setArguments(bundle);
        return vodFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBundle = new Bundle();
        this.mBundle = savedInstanceState;
        initView();
        initListener();
        initData();

    }



    private void initView() {
        mViewPager = (ViewPager) mBaseView.findViewById(R.id.vod_container);
        mTabLayout = (TabLayout) mBaseView.findViewById(R.id.vod_tablayout);
        // The tab bar is bound to the pager here, before any adapter exists.
        mTabLayout.setupWithViewPager(mViewPager);
        mDialog = new DialogUtils(getActivity());
    }

    private void initListener(){

    }

    protected void initData() {
        new queryMenuTask().execute();


    }

    private class queryMenuTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            // A saved language wins when the user has changed it, and only "CN_zh" or "US_en" are
            // passed on; any other saved value leaves language unchanged. Otherwise a Chinese
            // device locale gives "CN_zh" and anything else gives "US_en".
            String language = "";
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            if (xmLocalSetting.isLanguageChange()){
                String savedLanguage = xmLocalSetting.getLanguage();
                if (savedLanguage.equals("CN_zh")) {

                    language = "CN_zh";
                } else if (savedLanguage.equals("US_en")) {
                    language = "US_en";
                }
            }else{

                if (XMDeviceUtil.isZH()) {
                    language = "CN_zh";
                } else {
                    language = "US_en";
                }
            }
            // mMenuID is read on the background thread; it was set in onCreateView before the task
            // started.
            return  vodObtain.queryMenuList(mMenuID, language);
        }

        @Override
        protected void onPostExecute(final ReturnDefaultElement result) {
            // A reply that arrives after the fragment has left its activity is dropped: neither
            // the dialog nor the pages can be made without it.
            if (getActivity() == null)
                return;
            // A reply without a menu list posts MSG_NOTIFY_DATA, which shows the no-update dialog.
            if (result == null || result.menus == null)
                mHandler.sendEmptyMessage(MSG_NOTIFY_DATA);
            else{
                menuInfoArrayList = new ArrayList<>();
                menuInfoArrayList = result.menus;

                // A new adapter per reply; its constructor reads menuInfoArrayList, so that list
                // must be assigned first.
                mPagerAdapter = new pagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(mPagerAdapter);
                super.onPostExecute(result);
            }
        }

    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_NOTIFY_DATA:
                    // The dialog needs the activity, which onPostExecute checks before posting
                    // this message.
                    mDialog.AlertDialogShow(getString(R.string.no_updata_data));
                    mDialog.setonDialogCallback(mDialogCallback);
                    break;
            }
        }
    };

    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {
        @Override
        public void cancel() {

        }

        @Override
        public void sure(String userName) {

        }
    };


    /**
     * All pages are created in the constructor, and getItem returns them by position, so each
     * position maps straight to the menu at the same index.
     */
    public class pagerAdapter extends FragmentPagerAdapter {
        public pagerAdapter(FragmentManager fm) {
            super(fm);
            // mFragments is replaced each time an adapter is built, so it matches the menus of the
            // latest reply.
            mFragments = new ArrayList<>();
            for (int i = 0;i<menuInfoArrayList.size();i++){
                mFragments.add(BaseFragment.newInstance(menuInfoArrayList.get(i).menuId));
            }
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The title comes from the menu at the same index as the page; with no pages it
            // returns null.
            return mFragments.size() > 0 ?menuInfoArrayList.get(position).menuName:null;
        }
    }
}
