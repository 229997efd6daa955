/*
 * Sends a reset-password code to the stored account and checks the code the user enters, then
 * opens the password update screen. initView loads the stored name into the account field. Send
 * runs GetCodeTask and next runs verifyCodeTask, and each reports back on the main thread. A
 * successful send starts a 120-second Timer countdown, shown on the send button through mHandler,
 * which also shows and hides the loading dialog. mIsSending stays true through the countdown, and
 * onDestroy nulls mHandler so late task results are ignored.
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
import com.tellato.xmedia.elements.XMediaConst;
import com.alnora.tv.mobile.utils.CheckErrorCodeUtils;
import com.alnora.tv.mobile.utils.LoadingDialog;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;

import java.util.Timer;
import java.util.TimerTask;

public class SendCodeForgotPSWActivity extends BaseActivity {

	private TextView mSend;
	private EditText mAccount;
	private EditText mCode;
	private TextView mFailMessage;
	private Button mNext;
	private LoadingDialog mLoadingDialog;

	private Timer mTimer = null;
	private static final int START_GET_CODE = 1;
	private String mUserName = "";
	private String mCodeNumber = "";
	private boolean mIsSending = false;
	/**
	 * Nothing in this class sets it to true, so send always uses the name loaded in initView
	 * rather than the field's current text.
	 */
	private boolean mAccountIsShow = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sendcode_forgot_psw_layout;
	}

	@Override
	protected void initView() {
		mAccount = (EditText) findViewById(R.id.login_username);
		mCode = (EditText) findViewById(R.id.code);
		mSend = (TextView) findViewById(R.id.send);
		mFailMessage = (TextView) findViewById(R.id.login_fail_message);
		mNext = (Button) findViewById(R.id.next);
		mLoadingDialog = new LoadingDialog(this, false);
		mUserName = XMLocalSetting.newInstance().getUserName();
		mAccount.setText(mUserName);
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
		// Unlike send, verifying is not gated by mIsSending, so it can run during the countdown.
		case R.id.next:
			mCodeNumber = mCode.getText().toString();
			if (mCodeNumber.isEmpty()) {
				mFailMessage
						.setText(getString(R.string.forgot_password_code_empty));
			} else {
				// show loading
				mHandler.sendEmptyMessage(2);
				new verifyCodeTask().execute();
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
			// Posts 120 one second after scheduling and 0 at the 121st tick, where mHandler
			// restores the regain text and releases mIsSending.
			int totalTime = 120;

			@Override
			public void run() {
				Message message = new Message();
				message.what = START_GET_CODE;
				message.obj = totalTime--;
				mHandler.sendMessage(message);
			}

		}, 1000, 1000);
	}

	/**
	 * Runs on the main thread: message 1 carries the seconds left, 2 shows the loading dialog and
	 * 3 dismisses it.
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
			return userObtainer.getPhoneOrEmailCode(mUserName, XMediaConst.CODE_TYPE_RESETPSW);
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
				// mIsSending stays true after a successful send. Further sends are ignored until
				// the countdown reaches 0 or stops with the screen, a send fails or a code is
				// rejected.
				initTimer();
				super.onPostExecute(result);
			} else {
				// the get code is fail
				mIsSending = false;
				// A null result only re-enables send; no message is shown.
				if (result != null) {
					CheckErrorCodeUtils.setText(SendCodeForgotPSWActivity.this,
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
				StartActivityTool.intentToActivity(
						SendCodeForgotPSWActivity.this,
						UpdatePasswordActivity.class);
				// The verified account is saved to local settings before this screen closes.
				XMLocalSetting.newInstance().setUserName(mUserName);
				finish();
				super.onPostExecute(result);
			} else {
				// the verify code is fail
				mFailMessage.setText(R.string.code_fail);
				if (mTimer != null) {
					mTimer.cancel();
				}
				// A rejected code ends the countdown and re-enables send, so the user can ask for
				// a new code at once.
				mIsSending = false;
				mSend.setText(R.string.regain);
				mHandler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The countdown is not resumed after returning to this screen, so it ends here: a new code
		// can be asked for on return.
		if (mTimer != null) {
			mTimer.cancel();
			mIsSending = false;
			mSend.setText(R.string.regain);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled before the handler is cleared so the timer stops posting ticks.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Clearing and nulling the handler makes the onPostExecute of each task return early if
		// the task finishes after this.
		if (mLoadingDialog != null) {
			mLoadingDialog = null;
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
}
