/*
 * Settings screen with five rows (language, about, terms, privacy, version) and a sign-in/sign-out
 * button, built through the BaseActivity hooks getLayoutId, initView, initListener and initData.
 * initData sets the row labels and picks the sign button text from the stored login state. onClick
 * sends each row to another screen. Signing out first shows a confirmation dialog; its confirm
 * callback starts LogoutTask, which on success clears the locally stored account and closes the
 * screen. mIsOnline is the shared flag that decides which way the sign button goes.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;
import com.alnora.tv.mobile.utils.XMToastUtil;
import com.alnora.tv.mobile.view.DialogUtils;

public class SettingsActivity extends BaseActivity {
    private View mLanguageView, mAboutView, mTermsView, mPrivateView;
    private View mVersionView;
    private TextView mLanguage, mAbout, mTerms;
    private TextView mPrivate, mVersion, mSignView;
    private String mStrAbout = "";
    private String mStrTerms = "";
    private String mStrPrivate = "";
    /**
     * Mirrors the stored login state. initData and onRestart set it, and the sign button reads it
     * to choose between the logout dialog and the login screen.
     */
    private boolean mIsOnline = false;

    /**
     * Created on the first sign-out tap and reused afterwards, so the callback is registered only
     * once.
     */
    private DialogUtils mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected void initView() {
        mLanguageView = findViewById(R.id.language_item);
        // Every row layout holds a child with the id setting_text, so each lookup is scoped to its
        // row view; searching from the activity would return the same first match every time.
        mLanguage = (TextView) mLanguageView.findViewById(R.id.setting_text);

        mAboutView = findViewById(R.id.about_item);
        mAbout = (TextView) mAboutView.findViewById(R.id.setting_text);

        mTermsView = findViewById(R.id.terms_item);
        mTerms = (TextView) mTermsView.findViewById(R.id.setting_text);

        mPrivateView = findViewById(R.id.privacyPolicy_item);
        mPrivate = (TextView) mPrivateView.findViewById(R.id.setting_text);

        mVersionView = findViewById(R.id.version_item);
        mVersion = (TextView) mVersionView.findViewById(R.id.setting_text);
        // The sign button is looked up on the activity itself, not inside a row.
        mSignView = (TextView) findViewById(R.id.setting_sign);
    }

    @Override
    protected void initListener() {
        // The activity is the single click listener; onClick tells the views apart by id.
        mLanguageView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mTermsView.setOnClickListener(this);
        mPrivateView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);
        mSignView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLanguage.setText(getString(R.string.setting_language));
        mAbout.setText(getString(R.string.setting_about));
        mTerms.setText(getString(R.string.setting_terms));
        mPrivate.setText(getString(R.string.setting_private));
        mVersion.setText(getString(R.string.setting_version));

        // A logged-in user sees the sign-out text; anyone else sees the sign-in text.
        if (XMLocalSetting.newInstance().isUserActive()) {
            mIsOnline = true;
            mSignView.setText(getString(R.string.sign_out));
        } else {
            mIsOnline = false;
            mSignView.setText(getString(R.string.sign_in));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_item:
                StartActivityTool.intentToActivity(this,
                        LanguageActivity.class);
                break;
            case R.id.about_item:
                // The text is read from local settings at tap time, so the screen opened gets the
                // value stored at that moment, together with the row title.
                mStrAbout = XMLocalSetting.newInstance().getAbout();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrAbout, getString(R.string.setting_about));
                break;
            case R.id.terms_item:
                mStrTerms = XMLocalSetting.newInstance().getCopright();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrTerms, getString(R.string.setting_terms));
                break;
            case R.id.privacyPolicy_item:
                mStrPrivate = XMLocalSetting.newInstance().getUserProtocal();
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class,
                        mStrPrivate, getString(R.string.setting_private));
                break;
            case R.id.version_item:
                // The version row opens the same generic screen, but with no content or title
                // arguments.
                StartActivityTool.intentToActivity(this,
                        SettingBaseActivity.class);
                break;
            case R.id.setting_sign:
                // Logged in means the user confirms first; logged out goes straight to the login
                // screen.
                if (mIsOnline) {
                    if (mDialog == null) {
                        mDialog = new DialogUtils(this);
                        mDialog.setonDialogCallback(mDialogCallback);
                    }
                    mDialog.AlertDialogShow(getString(R.string.sign_out_message));
                } else {
                    StartActivityTool.intentToActivity(this,
                            LoginFirstActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm path acts; cancel does nothing.
     */
    private DialogUtils.DialogCallback mDialogCallback = new DialogUtils.DialogCallback() {
        @Override
        public void sure(String str) {
            new LogoutTask().execute();
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Sends the logout request off the main thread. onPostExecute runs back on the main thread, so
     * it can update local settings and finish the activity.
     */
    private class LogoutTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaUser userObtainer = new APIXMediaUser();
            return userObtainer.logout();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnInfo) {
            // Success needs both a non-null reply and resultCode 0. Anything else leaves the
            // stored session untouched and only shows a server error toast.
            if (null != returnInfo && returnInfo.resultCode == 0) {
                XMLocalSetting sInstance = XMLocalSetting.newInstance();

                // Resets the stored status, then blanks the id, token and each cached profile
                // field, so no account data is left after logout.
                sInstance.setUserStatus(0);

                sInstance.setUserID("");
                sInstance.setToken("");

                sInstance.setUserBalance("");
                sInstance.setUserEmail("");
                sInstance.setUserHead("");
                sInstance.setUserIntegral("");
                sInstance.setUserMobile("");
                sInstance.setUserPacakge("");
                sInstance.setUserPassword("");

                finish();
                super.onPostExecute(returnInfo);
            } else {
                XMToastUtil.showToast(SettingsActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the login screen, a user who is now active gets the sign-out text. Only
        // the logged-in case is handled here.
        boolean userActive = XMLocalSetting.newInstance().isUserActive();
        //login
        if (userActive) {
            mIsOnline = true;
            mSignView.setText(getString(R.string.sign_out));
        }
    }
}
