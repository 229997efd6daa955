/*
 * Handles the second login step: it takes a password for the account name saved by the first step
 * and signs in with both. initData reads the saved name into mUserName. The sign-in tap checks
 * both values, shows the loading dialog via message 2 and starts LoginTask. The task's result
 * either stores the session and profile in XMLocalSetting and closes the screen, or shows an
 * error. onDestroy nulls the dialog and the handler, and LoginTask returns early when it finds the
 * handler null.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.CheckErrorCodeUtils;
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class LoginForPasswordActivity extends BaseActivity {

    private EditText mPasswordView;
    private Button mSignIn;
    private TextView mForgotPwd, mLoginFailMessage;
    private String mUserName = "";
    private String mPassword = "";
    private LoadingDialog mLoadingDialog;

    /**
     * Message 2 shows and message 3 dismisses the loading dialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mLoadingDialog.show();
                    break;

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
        return R.layout.activity_loginforpassword_layout;
    }

    @Override
    protected void initView() {
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mSignIn = (Button) findViewById(R.id.sign_in);
        mLoginFailMessage = (TextView) findViewById(R.id.login_fail_message);
        mForgotPwd = (TextView) findViewById(R.id.forgot_password);
        mLoadingDialog = new LoadingDialog(this, false);

    }

    @Override
    protected void initListener() {
        mSignIn.setOnClickListener(this);
        mPasswordView.setOnClickListener(this);
        mForgotPwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If no name was stored, this stays empty and every sign-in tap stops at the empty-input
        // message below.
        mUserName = XMLocalSetting.newInstance().getUserName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_password:
                mLoginFailMessage.setText("");
                break;

            case R.id.sign_in:
                mPassword = mPasswordView.getText().toString();

                // weather input custom account and password
                if (mPassword.isEmpty() || mUserName.isEmpty()) {
                    mLoginFailMessage.setText(getString(R.string.login_password_empty));
                    break;
                }

                mHandler.sendEmptyMessage(2);
                new LoginTask().execute();

                break;

            case R.id.forgot_password:
                // finish() drops this screen, so pressing back in the reset flow does not return
                // here.
                StartActivityTool.intentToActivity(this, SendCodeForgotPSWActivity.class);
                finish();
                break;
        }

    }

    // the user login network interface
    private class LoginTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            // Uses mPassword captured in onClick and mUserName read in initData.
            return userObtainer.login(mUserName, mPassword, false);
        }

        protected void onPostExecute(ReturnDefaultElement result) {
            // The screen was left first: onDestroy dropped the handler, so the result is not used.
            if (mHandler == null) {
                return;
            }
            if (result != null && result.resultCode == 0) {

                mHandler.sendEmptyMessage(3);

                // Status 1 marks a successful login. The token, balance, package and profile
                // fields come from result.userInfo, so the name saved by the first step is
                // replaced by the server's name, and the typed password is stored as well.
                XMLocalSetting sInstance = XMLocalSetting.newInstance();
                sInstance.setUserStatus(1);// 表示登录成功
                sInstance.setToken(result.token);

                sInstance.setUserBalance(result.userInfo.balance);
                sInstance.setUserPacakge(result.userInfo.validPackage);

                // 存储用户的信息到本地
                sInstance.setUserID(result.userInfo.userid);
                sInstance.setUserName(result.userInfo.name);
                sInstance.setUserMobile(result.userInfo.phone);
                sInstance.setUserEmail(result.userInfo.email);
                sInstance.setUserPassword(mPassword);

                // No new screen is started on success; finishing returns to whatever activity lies
                // beneath, since the first login step already finished itself.
                finish();

                super.onPostExecute(result);
            } else {
                // A null result only dismisses the dialog; a non-zero code is turned into text in
                // mLoginFailMessage by CheckErrorCodeUtils.
                if (result != null) {
                    CheckErrorCodeUtils.setText(LoginForPasswordActivity.this, result.resultCode, mLoginFailMessage);
                }
                mHandler.sendEmptyMessage(3);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending messages are removed once the dialog reference is dropped, so a queued show or
        // dismiss cannot reach the null field.
        if (mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
