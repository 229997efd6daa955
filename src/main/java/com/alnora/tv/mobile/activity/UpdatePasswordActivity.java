/*
 * Sets a new password for the account name stored locally. getPwd checks the two entries; when
 * they match, it shows the loading dialog through message 2 and starts UpdatePwdTask, which sends
 * the account and new password to the server. On success the task saves the new credentials
 * locally, hides the dialog with message 3, opens the success screen and finishes. On failure it
 * shows an error and hides the dialog. onDestroy drops the handler, and the task checks for that
 * before using its result.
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
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class UpdatePasswordActivity extends BaseActivity {
    private EditText mNewPwdView, mNewPwdAgainView;
    private TextView mUpdateMsgFail;
    private Button mSignIn;
    /**
     * Read in initData; it is used both for the request and when the credentials are saved again.
     */
    private String mAccount = "";
    /**
     * getPwd copies the first field into this before checking it, and the background task reads
     * it, so it has to be set before execute.
     */
    private String mNewPwd = "";
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatepwd_layout;
    }

    @Override
    protected void initView() {
        mNewPwdView = (EditText) findViewById(R.id.update_pwd);
        mNewPwdAgainView = (EditText) findViewById(R.id.update_pwd_again);
        mUpdateMsgFail = (TextView) findViewById(R.id.update_fail_message);
        mSignIn = (Button) findViewById(R.id.update_sign_in);

        mLoadingDialog = new LoadingDialog(this, false);
    }

    @Override
    protected void initListener() {
        // Tapping either password field clears any earlier error message.
        mNewPwdView.setOnClickListener(this);
        mNewPwdAgainView.setOnClickListener(this);
        mSignIn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mAccount = XMLocalSetting.newInstance().getUserName();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id){
            case R.id.update_pwd:
                mUpdateMsgFail.setText("");
                break;
            case R.id.update_pwd_again:
                mUpdateMsgFail.setText("");
                break;
            case R.id.update_sign_in:
                getPwd();
                break;
        }
    }

    private void getPwd(){
        String newPwd = mNewPwdView.getText().toString();
        String newPwdAgain = mNewPwdAgainView.getText().toString();
        mNewPwd = newPwd;
        // The empty check comes first, so a blank field never shows the mismatch message. Example:
        // "" and "abc" give the empty message; "abc" and "abd" give the mismatch message.
        if(newPwd.isEmpty() || newPwdAgain.isEmpty()){
            mUpdateMsgFail.setText(getString(R.string.update_password_empty));
        }else if(!newPwd.equals(newPwdAgain)){
            mUpdateMsgFail.setText(getString(R.string.update_password_different));
        }else{
            // The dialog is shown through the handler before the task starts, so it is queued
            // ahead of any result.
            mHandler.sendEmptyMessage(2);
            new UpdatePwdTask().execute();
        }
    }

    private class UpdatePwdTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            return userObtainer.updatePswByPhoneOrEmail(mAccount, mNewPwd);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnInfo) {
            // The screen was left first: onDestroy dropped the handler, so the result is not used.
            if (mHandler == null) {
                return;
            }
            if (null != returnInfo && returnInfo.resultCode == 0) {
                mHandler.sendEmptyMessage(3);

                XMLocalSetting sInstance = XMLocalSetting.newInstance();
                // The name and new password are stored locally only after the server accepts the
                // change.
                sInstance.setUserName(mAccount);
                sInstance.setUserPassword(mNewPwd);

                StartActivityTool.intentToActivity(UpdatePasswordActivity.this,
                        AccountSetUpSuccessActivity.class);
                finish();
                super.onPostExecute(returnInfo);
            } else {
                mUpdateMsgFail.setText(getString(R.string.update_pwd_fail));
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    // 2 shows the loading dialog, 3 hides it
    private Handler mHandler = new Handler() {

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
    protected void onDestroy() {
        super.onDestroy();
        // The handler is cleared only when the dialog reference is set. Pending messages are
        // removed first, so a queued show or hide cannot run after destroy.
        if (null != mLoadingDialog) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
