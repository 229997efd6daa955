/*
 * Lets the user get a verification code sent to a phone number or email and then check it, for
 * either registration or a password reset. initView picks the mode: a non-empty contentId extra
 * means registration; otherwise the stored user name is used, and the account field is shown only
 * when that name is neither an email nor a phone. The send and next taps start GetCodeTask and
 * verifyCodeTask, whose results come back on the main thread. A successful send starts a Timer
 * whose ticks go to mHandler, which also shows and hides the loading dialog. mIsSending is shared
 * by the click handler and the tasks to keep a second request from starting, and onDestroy nulls
 * mHandler so late task results are dropped.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaUser;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.elements.XMediaConst;
import com.alnora.tv.mobile.utils.CheckErrorCodeUtils;
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.StringUtils;
import com.alnora.tv.mobile.utils.XMLocalSetting;

import java.util.Timer;
import java.util.TimerTask;

public class SendCodeActivity extends BaseActivity {

	private TextView mSend;
	private TextView mMessage;
	private EditText mAccount;
	private EditText mCode;
	private TextView mUsernameHint;
	private TextView mFailMessage;
	private RelativeLayout mUsernameLayout;
	private TextView mToast;
	private TextView mTitle;
	private TextView mTopMessage;
	private Button mNext;
	private LoadingDialog mLoadingDialog;

	/**
	 * Countdown timer for the send button. It is replaced on each successful send and cancelled
	 * when the countdown ends, a code is rejected, or the screen stops or is destroyed.
	 */
	private Timer mTimer = null;
	/**
	 * Message code for countdown ticks; mHandler also uses 2 to show the loading dialog and 3 to
	 * dismiss it.
	 */
	private static final int START_GET_CODE = 1;
	private String mUserName = "";
	private String mCodeNumber = "";
	/**
	 * Value of the contentId extra. Empty selects the stored-account flow and anything else the
	 * registration flow, in initView, GetCodeTask and verifyCodeTask.
	 */
	private String mTag = "";
	/**
	 * True while a GetCodeTask is running; it blocks a second send and, in this screen, also a
	 * verify.
	 */
	private boolean mIsSending = false;
	/**
	 * True when the account field is visible; on send, its typed text then replaces the stored
	 * name as the account.
	 */
	private boolean mAccountIsShow = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sendcode_layout;
	}

	@Override
	protected void initView() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mTag = bundle.getString("contentId");
		}
		mAccount = (EditText) findViewById(R.id.login_username);
		mCode = (EditText) findViewById(R.id.code);
		mSend = (TextView) findViewById(R.id.send);
		mMessage = (TextView) findViewById(R.id.hk);
		mUsernameHint = (TextView) findViewById(R.id.username_hint);
		mFailMessage = (TextView) findViewById(R.id.login_fail_message);
		mUsernameLayout = (RelativeLayout) findViewById(R.id.username_layout);
		mToast = (TextView) findViewById(R.id.login_toast);
		mTitle = (TextView) findViewById(R.id.send_code_title);
		mTopMessage = (TextView) findViewById(R.id.message);
		mNext = (Button) findViewById(R.id.next);
		mLoadingDialog = new LoadingDialog(this, false);
		// Stored-account flow: an email or phone name is used as is and the field stays hidden.
		// Any other name must be replaced by a typed email or phone.
		if (mTag.isEmpty()) {
			mUserName = XMLocalSetting.newInstance().getUserName();
			if (!StringUtils.isEmail(mUserName)
					&& !StringUtils.isPhone(mUserName)) {
				mAccountIsShow = true;
				mToast.setVisibility(View.VISIBLE);
				mUsernameHint.setVisibility(View.VISIBLE);
				mUsernameLayout.setVisibility(View.VISIBLE);
			}
		} else {
			mTitle.setText(getString(R.string.register_member));
			mMessage.setText(getString(R.string.register_message));
			mAccountIsShow = true;
			mTopMessage.setVisibility(View.VISIBLE);
			mToast.setVisibility(View.VISIBLE);
			mUsernameHint.setVisibility(View.VISIBLE);
			mUsernameLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		mAccount.setOnClickListener(this);
		mCode.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_username:
			mFailMessage.setText("");
			break;
		case R.id.code:
			mFailMessage.setText("");
			break;
		case R.id.send:
			// Otherwise mUserName keeps the stored name set in initView.
			if (mAccountIsShow) {
				mUserName = mAccount.getText().toString();
			}
			if (mUserName.isEmpty()) {
				mFailMessage.setText(getString(R.string.login_username_empty));
			} else {
				if (!mIsSending) {
					mIsSending = true;
					new GetCodeTask().execute();
				}
			}
			break;
		case R.id.next:
			mCodeNumber = mCode.getText().toString();
			if (mCodeNumber.isEmpty()) {
				mFailMessage
						.setText(getString(R.string.forgot_password_code_empty));
			} else {
				// A send resets mIsSending as soon as it answers, so this only blocks verifying
				// while a code request is still in flight.
				if (!mIsSending) {
					// show loading
					mHandler.sendEmptyMessage(2);
					new verifyCodeTask().execute();
				}
			}
			break;

		default:
			break;
		}
	}

	private void initTimer() {
		// a cancelled Timer cannot be scheduled again
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			// Each scheduled task keeps its own count. The first tick, one second after
			// scheduling, posts 120, and the 121st tick posts 0, which ends the countdown in
			// mHandler.
			int totalTime = 120;

			@Override
			public void run() {
				// run executes on the Timer's thread, so the value is posted to mHandler and the
				// button text is changed on the main thread.
				Message message = new Message();
				message.what = START_GET_CODE;
				message.obj = totalTime--;
				mHandler.sendMessage(message);
			}

		}, 1000, 1000);
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_GET_CODE:
				int time = (Integer) msg.obj;
				if (time <= 0) {
					mIsSending = false;
					mSend.setText(R.string.regain);
					mTimer.cancel();
				} else {
					mSend.setText(Integer.toString(time));
				}
				break;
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

	private class GetCodeTask extends
			AsyncTask<Void, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {
			APIXMediaUser userObtainer = new APIXMediaUser();
			// Code type: registration for the contentId flow and for a typed account;
			// reset-password only for a stored email or phone.
			if (mTag.isEmpty()) {
				if (mAccountIsShow) {
					return userObtainer.getPhoneOrEmailCode(mUserName, XMediaConst.CODE_TYPE_REGISTER);
				} else {
					return userObtainer.getPhoneOrEmailCode(mUserName, XMediaConst.CODE_TYPE_RESETPSW);
				}
			} else {
				return userObtainer.getPhoneOrEmailCode(mUserName, XMediaConst.CODE_TYPE_REGISTER);
			}
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// The screen was left first: onDestroy dropped the handler, so the result is not used.
			if (mHandler == null) {
				return;
			}
			if (result != null && result.resultCode == 0) {
				// the get code is success
				mFailMessage.setText(getString(R.string.send_code_success));
				// Send is allowed again at once on success; here the countdown only changes the
				// button text.
				mIsSending = false;
				initTimer();
				super.onPostExecute(result);
			} else {
				// the get code is fail
				mIsSending = false;
				// A null result only clears the sending flag; no message is shown.
				if (result != null) {
					CheckErrorCodeUtils.setText(SendCodeActivity.this,
							result.resultCode, mFailMessage);
				}
			}
		}
	}

	private class verifyCodeTask extends
			AsyncTask<Void, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {
			APIXMediaUser mAPIXMediaUser = new APIXMediaUser();
			return mAPIXMediaUser.checkPhoneOrEmailCode(mUserName, mCodeNumber);
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// The screen was left first: onDestroy dropped the handler, so the result is not used.
			if (mHandler == null) {
				return;
			}
			if (result != null && result.resultCode == 0) {
				// the verify code is success
				mHandler.sendEmptyMessage(3);
				// Registration goes to RegisterPasswordActivity. A typed account is first written
				// to the user record by UpdateUserTask, and this screen stays for its answer. A
				// stored email or phone goes straight to UpdatePasswordActivity.
				if (mTag.isEmpty()) {
					if (mAccountIsShow) {
						new UpdateUserTask().execute();
					} else {
						StartActivityTool.intentToActivity(
								SendCodeActivity.this,
								UpdatePasswordActivity.class);
					}
				} else {
					StartActivityTool.intentToActivity(SendCodeActivity.this,
							RegisterPasswordActivity.class);
				}
				// Saved to local settings before leaving. In the typed-account case it is saved
				// before UpdateUserTask has answered.
				XMLocalSetting.newInstance().setUserName(mUserName);
				if (!mTag.isEmpty() || !mAccountIsShow) {
					finish();
				}
				super.onPostExecute(result);
			} else {
				// the verify code is fail
				if (mTimer != null) {
					mTimer.cancel();
				}
				mFailMessage.setText(R.string.code_fail);
				mSend.setText(R.string.regain);
				mHandler.sendEmptyMessage(3);
			}
		}
	}

	private class UpdateUserTask extends
			AsyncTask<Void, Void, ReturnDefaultElement> {

		@Override
		protected ReturnDefaultElement doInBackground(Void... params) {
			APIXMediaUser mAPIXMediaUser = new APIXMediaUser();
			// An email fills one contact slot and a phone number the other. A name that is neither
			// returns null, and onPostExecute then asks for a phone number or email.
			if (StringUtils.isEmail(mUserName)) {
				return mAPIXMediaUser.update(mUserName, "<default-password>",
						"", mUserName);
			}
			if (StringUtils.isPhone(mUserName)) {
				return mAPIXMediaUser.update(mUserName, "<default-password>",
						mUserName, "");
			}
			return null;
		}

		@Override
		protected void onPostExecute(ReturnDefaultElement result) {
			// The screen was left first: onDestroy dropped the handler, so the result is not used.
			if (mHandler == null) {
				return;
			}
			// Only success leaves this screen; on an error it stays open so the account can be
			// corrected.
			if (result != null && result.resultCode == 0) {
				StartActivityTool.intentToActivity(SendCodeActivity.this,
						UpdatePasswordActivity.class);
				finish();
				super.onPostExecute(result);
			} else if (result != null) {
				CheckErrorCodeUtils.setText(SendCodeActivity.this,
						result.resultCode, mFailMessage);
			} else {
				mFailMessage.setText(getString(R.string.login_username_empty));
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// This only stops the ticks; the button keeps its last count and no regain text is set
		// here.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled before the handler is cleared so the timer stops posting ticks.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// The dialog field serves as the marker that initView ran. Clearing the handler's queue
		// and nulling it makes the onPostExecute of every task return early.
		if (mLoadingDialog != null) {
			mLoadingDialog = null;
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

}
