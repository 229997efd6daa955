/*
 * Shows a completion screen after account setup, switching the title and message to
 * registration-success text when launched with a non-empty contentId extra. Tapping start now
 * shows a loading dialog and logs in on a background task with the user name and password held in
 * local settings. On success the returned token and user details are saved to local settings and
 * the screen closes. On failure only the dialog is hidden. Every dialog show and hide goes through
 * mHandler, which onDestroy clears and nulls, so a login result arriving later is dropped.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class AccountSetUpSuccessActivity extends BaseActivity {
    /**
     * Empty means the default completion text from the layout is kept.
     */
    private String mTag = "";
    private Button mStartNow;
    private TextView mTitle;
    private TextView mMessage;
    private LoadingDialog mLoadingDialog;
    /**
     * Codes 2 and 3 show and hide the dialog; routing them through this handler keeps dialog
     * changes on the main thread, where it was created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // show loading dialog
                case 2:
                    mLoadingDialog.show();
                    break;
                // hide loading dialog
                case 3:
                    mLoadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setup_success_layout;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTag = bundle.getString("contentId");
        }
        mStartNow = (Button) findViewById(R.id.start_now);
        mTitle = (TextView) findViewById(R.id.complete_title);
        mMessage = (TextView) findViewById(R.id.complete_message);
        if (!mTag.isEmpty()) {
            mTitle.setText(getString(R.string.register_member));
            mMessage.setText(getString(R.string.register_success));
        }
        mLoadingDialog = new LoadingDialog(this, false);
    }

    @Override
    protected void initListener() {
        mStartNow.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_now:
                // The dialog is shown before the task starts; each tap starts another login task.
                mHandler.sendEmptyMessage(2);
                new LoginTask().execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are removed before the handler is nulled, so no pending show or hide
        // reaches the dropped dialog; the null handler is what LoginTask checks.
        if (null != mLoadingDialog) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private class LoginTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            String username = XMLocalSetting.newInstance().getUserName();
            String password = XMLocalSetting.newInstance().getUserPassword();
            return userObtainer.login(username, password, false);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // The screen was left first: onDestroy dropped the handler, so the result is not used.
            if (mHandler == null) {
                return;
            }
            // Result code 0 is success; a null result or any other code only hides the dialog,
            // leaving the screen open for another tap.
            if (result != null && result.resultCode == 0) {
                mHandler.sendEmptyMessage(3);
                XMLocalSetting sInstance = XMLocalSetting.newInstance();
                // mark the user as logged in
                sInstance.setUserStatus(1);
                sInstance.setToken(result.token);
                sInstance.setUserBalance(result.userInfo.balance);
                sInstance.setUserPacakge(result.userInfo.validPackage);
                sInstance.setUserID(result.userInfo.userid);
                sInstance.setUserName(result.userInfo.name);
                sInstance.setUserMobile(result.userInfo.phone);
                sInstance.setUserEmail(result.userInfo.email);
                // The screen closes only after every user field has been stored.
                finish();
                super.onPostExecute(result);
            } else {
                mHandler.sendEmptyMessage(3);
            }
        }
    }

}
