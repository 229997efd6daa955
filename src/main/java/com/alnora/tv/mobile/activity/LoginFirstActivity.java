/*
 * Handles the first login step: it checks a typed account name with the server, then opens the
 * password screen or the code-sending screen. initData starts GetTipsTask, which fills the tip
 * text. Tapping next stores the typed account in mAccount and shows the loading dialog through
 * mHandler, and then CheckAccountTask reads that field on a background thread. Messages 2 and 3 on
 * mHandler show and dismiss the dialog. onDestroy nulls both the dialog and the handler, and the
 * task checks the handler before acting.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.elements.XMediaConst;
import com.alnora.tv.mobile.utils.CheckErrorCodeUtils;
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;

public class LoginFirstActivity extends BaseActivity {

    private TextView mNext, mNewUser, mTxt, mLoginFailMessage;
    private EditText mUserName;
    private LoadingDialog mLoadingDialog;
    private String mAccount = "";

    /**
     * Message 2 shows the loading dialog unless the activity is already finishing, and message 3
     * dismisses it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (!isFinishing())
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
        return R.layout.activity_loginfirst_layout;
    }

    @Override
    protected void initView() {
        mUserName = (EditText) findViewById(R.id.login_username);
        mNext = (TextView) findViewById(R.id.next);
        mNewUser = (TextView) findViewById(R.id.new_user);
        mTxt = (TextView) findViewById(R.id.login_txt);
        mLoginFailMessage = (TextView) findViewById(R.id.login_fail_message);
        mLoadingDialog = new LoadingDialog(this, false);
    }

    @Override
    protected void initListener() {
        mUserName.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mNewUser.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new GetTipsTask().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_username:
                // Tapping the name field clears any error left by an earlier check.
                mLoginFailMessage.setText("");
                break;

            case R.id.next:
                mAccount = mUserName.getText().toString();

                // An empty field sends nothing, so no dialog appears and no request is made.
                if (!mAccount.isEmpty()) {
                    mHandler.sendEmptyMessage(2);
                    new CheckAccountTask().execute();
                }
                break;

            case R.id.new_user:
                // finish() removes this screen, so pressing back on the next screen does not
                // return here.
                StartActivityTool.intentToActivity(this, SendCodeActivity.class, "new_user");
                finish();
                break;
        }

    }

    // check user account weather exists
    private class CheckAccountTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            // Reads the mAccount value that onClick set just before execute.
            return userObtainer.checkUserValid(mAccount);
        }

        protected void onPostExecute(ReturnDefaultElement result) {
            // The screen was left first: onDestroy dropped the handler, so the result is not used.
            if (mHandler == null) {
                return;
            }
            if (result != null && result.resultCode == 0) {
                mHandler.sendEmptyMessage(3);

                // The name is saved first so that LoginForPasswordActivity can read it in its
                // initData after checkAccount opens it.
                XMLocalSetting.newInstance().setUserName(mAccount);

                checkAccount(result.isNeedReset);

                super.onPostExecute(result);
            } else {
                // A null result, as from a failed request, leaves no message and only dismisses
                // the dialog; a non-zero code gets its text from CheckErrorCodeUtils.
                if (result != null) {
                    CheckErrorCodeUtils.setText(LoginFirstActivity.this, result.resultCode, mLoginFailMessage);
                }
                mHandler.sendEmptyMessage(3);
            }

        }
    }

    /**
     * Branches on the server's reset flag. NEED_RESET_NO goes to the password screen and
     * NEED_RESET_YES to the code screen, and both finish this one. NEED_RESET_USER_NOT_EXIST keeps
     * the user here with a message, and any other value does nothing beyond the dialog already
     * dismissed.
     */
    private void checkAccount(int result) {
        if (result == XMediaConst.NEED_RESET_NO) {
            StartActivityTool.intentToActivity(this, LoginForPasswordActivity.class);
            finish();
        } else if (result == XMediaConst.NEED_RESET_YES) {
            StartActivityTool.intentToActivity(this, SendCodeActivity.class);
            finish();
        } else if (result == XMediaConst.NEED_RESET_USER_NOT_EXIST) {
            mLoginFailMessage.setText(getString(R.string.user_not_exists));
        }
    }

    private class GetTipsTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaBase baseObtainer = new APIXMediaBase();
            return baseObtainer.getTips(XMediaConst.TIPS_POSITION_LOGIN);
        }

        protected void onPostExecute(ReturnDefaultElement result) {

            if (result != null && result.resultCode == 0) {

                // Only the exact value "CN_zh" shows the Chinese text, and any other language
                // setting shows the English one. On a failed request the tip keeps whatever text
                // the layout gave it.
                if (XMLocalSetting.newInstance().getLanguage().equals("CN_zh"))
                    mTxt.setText(result.zhContent);
                else
                    mTxt.setText(result.enContent);

                super.onPostExecute(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending messages are removed because messages 2 and 3 dereference mLoadingDialog, so a
        // queued show or dismiss would otherwise run against the nulled field.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
