/*
 * Lets a user pick a password for the account name saved locally, then registers that account.
 * getPwd requires both fields to be filled in and equal. It then posts message 2 to show the
 * loading dialog and starts registerTask, which calls register off the main thread. On the main
 * thread the task posts message 3 to dismiss the dialog. On success it saves the password locally,
 * opens AccountSetUpSuccessActivity and finishes. onDestroy clears mHandler, and onPostExecute
 * checks for that to ignore results that arrive after the screen is gone.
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
import com.alnora.tv.mobile.utils.StringUtils;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class RegisterPasswordActivity extends BaseActivity{

    private EditText mNewPwdView, mNewPwdAgainView;
    private TextView mTitle;
    /**
     * Set in initData from the saved user name; registerTask uses it as the account and to pick
     * the email or phone slot.
     */
    private String mAccount = "";
    /**
     * Captured in getPwd before validation, read by the background task, and saved locally only on
     * success.
     */
    private String mNewPwd = "";
    /**
     * Only one of this and the email field is filled per registration; the other stays "".
     */
    private String mRegisterPhone = "";
    private String mRegisterEmail = "";
    private LoadingDialog mLoadingDialog;
    private Button mSignIn;
    private TextView mUpdateMsgFail;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatepwd_layout;
    }

    @Override
    protected void initView() {
        mNewPwdView = (EditText) findViewById(R.id.update_pwd);
        mNewPwdAgainView = (EditText) findViewById(R.id.update_pwd_again);
        mTitle = (TextView) findViewById(R.id.psw_title);
        mUpdateMsgFail = (TextView) findViewById(R.id.update_fail_message);
        mSignIn = (Button) findViewById(R.id.update_sign_in);
        // The update-password layout is reused here with register title and button text.
        mTitle.setText(getString(R.string.register_member));
        mSignIn.setText(getString(R.string.register));

        mLoadingDialog = new LoadingDialog(this, false);
    }

    @Override
    protected void initListener() {
        // Tapping either password field clears the previous error text.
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
        int id = view.getId();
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
        // Empty is checked before mismatch, so "abc" and "" reports empty, while "abc" and "abd"
        // reports different.
        if(newPwd.isEmpty() || newPwdAgain.isEmpty()){
            mUpdateMsgFail.setText(getString(R.string.update_password_empty));

        } else if(!newPwd.equals(newPwdAgain)){
            mUpdateMsgFail.setText(getString(R.string.update_password_different));

        }else{
            // show the loading dialog
            mHandler.sendEmptyMessage(2);

            // Started only after validation passes and the dialog message has been posted.
            new registerTask().execute();

        }
    }

    /**
     * Message 2 shows and 3 dismisses the loading dialog; other codes are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mLoadingDialog.show();
                    break;
                case 3:
                    mLoadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 2 or 3 messages are dropped, and the nulled handler is the signal that
        // onPostExecute checks.
        if(mLoadingDialog != null) {
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private class registerTask extends AsyncTask<Void, Void, ReturnDefaultElement>{

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            // An account that StringUtils.isEmail accepts goes in the email slot; any other
            // account, such as a phone number, goes in the phone slot.
            if(StringUtils.isEmail(mAccount)){
                mRegisterEmail = mAccount;
            }else{
                mRegisterPhone = mAccount;
            }
            // The account is sent both as the first argument and in its email or phone slot; the
            // other profile fields are empty or null.
            return userObtainer.register(mAccount, mNewPwd, "", "", "", mRegisterPhone, mRegisterEmail, null );
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // The screen was left first: onDestroy dropped the handler, so the result is not used.
            if (mHandler == null) {
                return;
            }
            // A null result only dismisses the dialog; a non-zero code also shows the text that
            // CheckErrorCodeUtils picks for that code.
            if(result == null || result.resultCode !=0){
                if(result != null) {
                    CheckErrorCodeUtils.setText(RegisterPasswordActivity.this, result.resultCode, mUpdateMsgFail);
                }
                // dismiss the loading dialog
                mHandler.sendEmptyMessage(3);
            }else{
                mHandler.sendEmptyMessage(3);
                // The password is stored locally only after the server returns code 0.
                XMLocalSetting.newInstance().setUserPassword(mNewPwd);
                StartActivityTool.intentToActivity(RegisterPasswordActivity.this, AccountSetUpSuccessActivity.class, "register");
                // Finishing removes the form so that back does not return to it.
                finish();
                super.onPostExecute(result);
            }
        }
    }
}
