/*
 * Runs the home screen: a bottom navigation bar switches among up to four fragments that share one
 * content container, beside search and history buttons and a delayed upgrade check. Startup work
 * goes through mHandler. Once the network is up and storage permissions are settled, INIT_DATE
 * shows a loading image and starts two background queries, one for logo and text configuration and
 * one for the menu list. Only after the menu query returns a non-empty list is the navigation bar
 * built and tab 0 shown, because each fragment is created from its menu entry's id. The logo
 * follows a saved in-app language choice if there is one, otherwise the device language.
 */
package com.alnora.tv.mobile.activity;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementConfigInfo;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.fragment.BaseFragment;
import com.alnora.tv.mobile.fragment.LiveAllFragment;
import com.alnora.tv.mobile.fragment.MeFragment;
import com.alnora.tv.mobile.fragment.VodFragment;
import com.alnora.tv.mobile.upgrade.XmediaUpgrader;
import com.alnora.tv.mobile.utils.NetworkChangeMonitor;
import com.alnora.tv.mobile.utils.PermissionUtils;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMDeviceUtil;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.utils.XMLoadUtil;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.utils.XMToastUtil;
import com.alnora.tv.mobile.view.NavigationView;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    /**
     * Request code linking requestMorePermissions to onRequestPermissionsResult; only this value
     * is handled there.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0 ;
    /**
     * Message codes handled by mHandler; UPGRADE is sent once, from initView, after
     * CHECK_UPGRADE_DELAYED milliseconds.
     */
    public static final int HIDE_LOADING    = 1;
    public static final int NO_DATE         = 2;
    public static final int UPGRADE         = 3;
    public static final int INIT_DATE       = 4;
    /**
     * Delay in milliseconds (5 seconds) before the upgrade check.
     */
    public static final int CHECK_UPGRADE_DELAYED       = 5000;
    private NavigationView mNavigationView;
    private FrameLayout mFrameLayoutContent;
    private ImageView mImageViewLogo,mImageViewSearch,mImageViewHistory;
    private AnimationDrawable animationDrawable;
    private ImageView mImageViewLoading;
    private VodFragment mVodFragment;
    private LiveAllFragment mLiveFragment;
    /**
     * Fragment for navigation position 0. Each of the four fragment fields stays null until its
     * tab is first shown and is then reused through hide and show.
     */
    private BaseFragment mBaseFragment;
    private MeFragment mMeFragment;
    /**
     * Menu entries from the server in navigation order: bar position i maps to index i here.
     * mMenus holds their names in the same order for the bar labels.
     */
    private ArrayList<ElementMenuInfo> mMenuList;
    private ArrayList<String> mMenus;
    private XmediaUpgrader mUpgrader;
    /**
     * Selected-state icons passed to the navigation bar, one per tab in the order home, live, vod,
     * me.
     */
    private int[] selectedImage = {R.mipmap.home_home_selected, R.mipmap.home_live_selected, R.mipmap.home_vod_selected,
            R.mipmap.home_me_selected};
    /**
     * Measured height of the navigation bar, read once before its first draw.
     */
    private int mHeight;

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	private final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * Makes the pre-draw listener lay out the bar only once, since onPreDraw runs before every
	 * frame.
	 */
	private boolean isGetHeight = true;
	/**
	 * Logo image URLs from the config query; they keep their initial values until that query
	 * succeeds.
	 */
	private String mEnLogo = "";
	private String mCHLogo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected void initView() {
        mImageViewLogo = (ImageView) findViewById(R.id.home_logo);
        mImageViewSearch = (ImageView) findViewById(R.id.home_search);
        mImageViewHistory = (ImageView) findViewById(R.id.home_history);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.home_content);
        mNavigationView = (NavigationView) findViewById(R.id.home_navigationView);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        // Schedules the upgrade check 5 seconds after the views are found, whether or not data
        // loading ever starts.
        mHandler.sendEmptyMessageDelayed(UPGRADE, CHECK_UPGRADE_DELAYED);
    }

    /**
     * Lays out the navigation bar after the menus arrive and shows tab 0. setLayout needs the
     * bar's measured height, which is known only after layout, so that setup is deferred to the
     * first onPreDraw; showFragment(0) runs immediately.
     */
    private void initnavigationView(){
        Display dm = getWindowManager().getDefaultDisplay();
        // Screen width in pixels, read with the deprecated Display getter.
        int screenWidth = dm.getWidth();

		
        ViewTreeObserver vt = mNavigationView.getViewTreeObserver();
        vt.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(isGetHeight){
					mHeight = mNavigationView.getMeasuredHeight();
                    mNavigationView.setLayout(mMenus, selectedImage, screenWidth, mHeight, HomeActivity.this);
                    mNavigationView.highlightTab(0);
                    mNavigationView.setOnItemClickListener(mOnItemClickListener);
                    isGetHeight = false;
				}
				
				// Returning true lets the frame draw. The listener stays registered, which is why
				// isGetHeight is needed.
				return true;
			}
		});
		
         //默认第一页
        showFragment(0);
    }

    /**
     * Shows the fragment for a navigation position in one transaction. Every existing fragment is
     * hidden first; the target is then added to home_content on first use, or just shown. A new
     * fragment gets the menuId at the same index in mMenuList, so the list needs at least
     * position+1 entries. Positions outside 0..3 only hide. Example: tapping 1 and then 0 adds the
     * live fragment, then hides it and shows or adds the base fragment.
     */
    private void showFragment(int position){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (position){
            case 0:
                if (mBaseFragment == null){
                    mBaseFragment = BaseFragment.newInstance(mMenuList.get(0).menuId);
                    transaction.add(R.id.home_content,mBaseFragment);
                }else{
                    transaction.show(mBaseFragment);
                }
                break;
            case 1:
                if (mLiveFragment == null){
                    mLiveFragment = LiveAllFragment.newInstance(mMenuList.get(1).menuId);
                    transaction.add(R.id.home_content,mLiveFragment);
                }else{
                    transaction.show(mLiveFragment);
                }
                break;
            case 2:
                if (mVodFragment == null){
                    mVodFragment = VodFragment.newInstance(mMenuList.get(2).menuId);
                    transaction.add(R.id.home_content,mVodFragment);
                }else{
                    transaction.show(mVodFragment);
                }
                break;
            case 3:
                if (mMeFragment == null){
                    mMeFragment = MeFragment.newInstance(mMenuList.get(3).menuId);
                    transaction.add(R.id.home_content,mMeFragment);
                }else{
                    transaction.show(mMeFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets this run from async callbacks even after the activity state
        // has been saved; the change is lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Queues a hide for each fragment already created. Null fields are skipped because those
     * fragments were never added.
     */
    private void hideFragment(FragmentTransaction transaction){
        if (mVodFragment != null){
            transaction.hide(mVodFragment);
        }
        if (mLiveFragment != null){
            transaction.hide(mLiveFragment);
        }
        if (mBaseFragment != null){
            transaction.hide(mBaseFragment);
        }
        if (mMeFragment != null){
            transaction.hide(mMeFragment);
        }
    }

    @Override
    protected void initListener() {
        mImageViewSearch.setOnClickListener(this);
        mImageViewHistory.setOnClickListener(this);
        // The content frame also routes clicks to onClick, but onClick has no case for it, so
        // those clicks do nothing.
        mFrameLayoutContent.setOnClickListener(this);
    }

    /**
     * Loading starts only when the network is connected. On Android 6.0 (M) and later, storage
     * permissions are checked first; earlier versions grant them at install, so INIT_DATE is sent
     * directly. With no connection, only a toast appears and nothing loads.
     */
    @Override
    protected void initData() {
        boolean netConnect = NetworkChangeMonitor.getInstance().isNetConnect();
        if (netConnect){
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        		requestMorePermissions();
        	}else{
        		mHandler.sendEmptyMessage(INIT_DATE);
        	}
        }else{
            XMToastUtil.showToast(this, getString(R.string.player_net_err));
        }
    }
    
    private void requestMorePermissions() {
    	// If both permissions are held, loading starts at once. If either was denied before, with
    	// or without "don't ask again", the request dialog is shown and loading waits for
    	// onRequestPermissionsResult.
    	PermissionUtils.checkMorePermissions(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
    		
    		@Override
    		public void onHasPermission() {
    			mHandler.sendEmptyMessage(INIT_DATE);
    		}

			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {
				PermissionUtils.requestMorePermissions(HomeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
			}

			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
				PermissionUtils.requestMorePermissions(HomeActivity.this, PERMISSIONS, REQUEST_CODE_PERMISSIONS);
			}
		}); 
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	switch (requestCode){
    		case REQUEST_CODE_PERMISSIONS:
    			PermissionUtils.onRequestMorePermissionsResult(this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
					
					@Override
					public void onHasPermission() {
						mHandler.sendEmptyMessage(INIT_DATE);
					}
					
					@Override
					public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
						mHandler.sendEmptyMessage(INIT_DATE);
					}
					
					@Override
					public void onUserHasAlreadyTurnedDown(String... permission) {
						mHandler.sendEmptyMessage(INIT_DATE);
					}
				});
    			
    			break;
    		default:
    			break;
    	}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.home_search:
                StartActivityTool.intentToActivity(this,SearchActivity.class);
                break;
            case R.id.home_history:
                StartActivityTool.intentToActivity(this,HistoryActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Navigation taps pass the tab index straight to showFragment.
     */
    private NavigationView.OnItemClickListener mOnItemClickListener = new NavigationView.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            showFragment(position);
        }
    };

    /**
     * The handler sequences the startup steps and the delayed upgrade check on the thread that
     * created the activity.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HIDE_LOADING:
                    XMLoadUtil.stopLoading(mImageViewLoading);
                    break;
                case NO_DATE:
                    XMToastUtil.showToast(HomeActivity.this,getString(R.string.home_no_date));
                    break;
                case UPGRADE:
                    // The upgrader is created on first use and kept for reuse.
                    if (mUpgrader == null){
                        mUpgrader = new XmediaUpgrader(HomeActivity.this);
                    }
                    mUpgrader.checkUpgrade(true);
                    break;
                case INIT_DATE:
                	// Both queries start together and run independently, so whichever finishes
                	// first updates the screen first.
                	XMLoadUtil.startLoading(mImageViewLoading);
                    new queryLogoTask().execute();
                    new queryMenuTask().execute();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Double-press to exit. A press more than 2000 ms after the last hint shows the hint again
        // and resets the timer; a press within 2000 ms kills the process. Example: presses at
        // 10000 and 11500 ms exit; presses at 10000 and 12500 ms only show the hint twice.
        if(System.currentTimeMillis() - mExitTime > 2000){
            XMToastUtil.showToast(this,getString(R.string.back));
            mExitTime = System.currentTimeMillis();
        }else{
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Sets the header logo. If isInfo is true, the server URL is loaded and the bundled logo
     * resource is passed along; otherwise the bundled logo is set directly. With an in-app
     * language choice, the saved code "CN_zh" or "US_en" decides, and any other code leaves the
     * logo unchanged. Without a choice, the device language picks Chinese or English.
     */
    private void setLogo(boolean isInfo){
        if(XMLocalSetting.newInstance().isLanguageChange()){
			if(isInfo){
				if (XMLocalSetting.newInstance().getLanguage().equals("CN_zh")){
					XMImageLoader.getInstance().loadBitmap(mImageViewLogo, mCHLogo, R.mipmap.logo_zh);
				}else if(XMLocalSetting.newInstance().getLanguage().equals("US_en")){
					XMImageLoader.getInstance().loadBitmap(mImageViewLogo, mEnLogo, R.mipmap.logo_en);
				}
			}else{
				if (XMLocalSetting.newInstance().getLanguage().equals("CN_zh")){
					mImageViewLogo.setImageResource(R.mipmap.logo_zh);
				}else if(XMLocalSetting.newInstance().getLanguage().equals("US_en")){
					mImageViewLogo.setImageResource(R.mipmap.logo_en);
				}
			}
        }else{
			if(isInfo){
				if (XMDeviceUtil.isZH()){
					XMImageLoader.getInstance().loadBitmap(mImageViewLogo, mCHLogo, R.mipmap.logo_zh);
				}else{
					XMImageLoader.getInstance().loadBitmap(mImageViewLogo, mEnLogo, R.mipmap.logo_en);
				}
			}else{
				if (XMDeviceUtil.isZH()){
					mImageViewLogo.setImageResource(R.mipmap.logo_zh);
				}else{
					mImageViewLogo.setImageResource(R.mipmap.logo_en);
				}
			}
        }
    }

    /**
     * 查询栏目列表
     */
    private class queryMenuTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            String language = "";
            XMLocalSetting xmLocalSetting = XMLocalSetting.newInstance();
            //根据设置的语言信息进行判断
            if(xmLocalSetting.isLanguageChange()){
                String defaultLanguage = xmLocalSetting.getLanguage();
                if (defaultLanguage.equals("CN_zh")){
                    language = "CN_zh";
                }else if (defaultLanguage.equals("US_en")){
                    language = "US_en";
                }
            }else{
                //根据系统的语言信息进行判断
                if (XMDeviceUtil.isZH()){
                    language = "CN_zh";
                }else{
                    language = "US_en";
                }
            }
            return vodObtain.queryMenuList(0, language);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.menus != null && result.menus.size() != 0){
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mMenuList = new ArrayList<ElementMenuInfo>();
                mMenuList = result.menus;
                mMenus = new ArrayList<String>();
                for (int i= 0; i< mMenuList.size(); i++){
                    mMenus.add(mMenuList.get(i).menuName);
                }
                initnavigationView();
                super.onPostExecute(result);
            }else{
                mHandler.sendEmptyMessage(HIDE_LOADING);
                mHandler.sendEmptyMessage(NO_DATE);
            }
        }
    }

    /**
     * 首页logo配置查询
     */
    private class queryLogoTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaBase baseObtain = new APIXMediaBase();
            return baseObtain.queryConfig();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if(result!=null && result.sysInfo != null){
                ElementConfigInfo info = result.sysInfo;
                mEnLogo = info.en_logo;
                mCHLogo = info.zh_logo;
				
                XMLocalSetting localSetting = XMLocalSetting.newInstance();
                localSetting.setAbout(info.description);
                localSetting.setCopright(info.serviceProtocol);
                localSetting.setUserProtocal(info.userProtocol);
                setLogo(true);
                super.onPostExecute(result);
            }else{
                setLogo(false);
            }
        }
    }
}
