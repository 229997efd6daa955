/*
 * Shows one of two settings pages in a shared container. With no extras it shows the app version
 * and an update button; with extras it shows a title and a plain text body taken from them. The
 * update button drives an XmediaUpgrader created on the first tap, whose listener shows a toast
 * when no newer version exists.
 */
package com.alnora.tv.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.upgrade.XmediaUpgrader;
import com.alnora.tv.mobile.utils.XMDeviceUtil;
import com.alnora.tv.mobile.utils.XMToastUtil;

public class SettingBaseActivity extends BaseActivity {

	private LinearLayout mContainer;
	private TextView mTitle;
	private TextView mMessageView;
	/**
	 * Created on the first update tap and kept, so later taps reuse the same upgrader and
	 * listener.
	 */
	private XmediaUpgrader mUpgrader = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_base_layout;
	}

	@Override
	protected void initView() {
		mContainer = (LinearLayout) findViewById(R.id.content_container);
		mTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// Any extras bundle, even one without the expected keys, selects the text page.
		if (bundle == null) {
			initVersionView();
		} else {
			initBaseView(bundle);
		}
	}

	private void initVersionView() {
		View v = View.inflate(this, R.layout.version_item, null);
		TextView version = (TextView) v.findViewById(R.id.version);
		mMessageView = (TextView) v.findViewById(R.id.version_message);
		Button update = (Button) v.findViewById(R.id.update);
		update.setOnClickListener(this);
		version.setText(XMDeviceUtil.getAppVersionName(this));
		mContainer.addView(v);
	}

	private void initBaseView(Bundle bundle) {
		// Both strings come from the extras; a missing key yields null.
		String message = bundle.getString("contentId");
		String title = bundle.getString("cagetoryname");
		mTitle.setText(title);
		TextView tv = new TextView(this);
		tv.setTextColor(getResources().getColor(R.color.home_menu_normal));
		// The one-argument setTextSize takes scaled pixels, so 18 follows the user's font size
		// setting.
		tv.setTextSize(18);
		tv.setText(message);
		mContainer.addView(tv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.update:
			// The first tap creates the upgrader. Every tap starts a check, which the upgrader
			// refuses while an earlier check or download is running.
			if (mUpgrader == null) {
				mUpgrader = new XmediaUpgrader(this);
				mUpgrader
						.setListener(new XmediaUpgrader.OnUpdateResultListener() {

							@Override
							public void onResult(boolean isNew) {
								// no newer version: tell the user this one is the latest
								if (!isNew) {
									XMToastUtil.show(
											getString(R.string.latest_version),
											SettingBaseActivity.this);
								}

							}
						});
			}
			mUpgrader.checkUpgrade(true);

			break;

		default:
			break;
		}
	}
}
