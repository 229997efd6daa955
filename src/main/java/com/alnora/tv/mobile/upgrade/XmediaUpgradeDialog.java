/*
 * Shows an upgrade prompt with version and release notes and, during the download, a status line,
 * a percentage text and a seek bar. The dialog is built once in the constructor from the
 * dialog_upgrade layout. show() fills the texts and displays it, and showUpgradeProgress() is
 * called repeatedly with either a percentage or one of XmediaUpgrader's message codes in the same
 * progress argument. Button presses go to an UpgradeOnClickListener, and only the cancel button
 * also dismisses the dialog.
 */
package com.alnora.tv.mobile.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lesports.glivesportshk.R;

public class XmediaUpgradeDialog {

	private Dialog mShowDialog = null;
	private Context mContext;

	private TextView mViewVersion;
	private TextView mViewReleaseNote;

	private TextView mViewDownloadStatus;
	private TextView mViewDownloadProgress;
	private SeekBar mViewDownloadSeekBar;

	private Button mButtonSure;
	private Button mButtonCancel;

	private UpgradeOnClickListener mClickListener;

	public XmediaUpgradeDialog(Context context, boolean cancelable, UpgradeOnClickListener listener) {
		mContext = context;
		mClickListener = listener;

		initView(cancelable);
	}

	private void initView(boolean cancelable) {
		mShowDialog = new Dialog(mContext, R.style.no_title_dialog);

		mShowDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_upgrade, null);
		mShowDialog.setContentView(dialogView);
		// When false, the back key does not close the dialog.
		mShowDialog.setCancelable(cancelable);

		mViewVersion = (TextView) dialogView.findViewById(R.id.upgrade_version);
		mViewReleaseNote = (TextView) dialogView.findViewById(R.id.upgrade_release_note);

		mButtonSure = (Button) dialogView.findViewById(R.id.upgrade_sure);
		mButtonSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sure does not dismiss, so the dialog stays up for the views that
				// showUpgradeProgress fills.
				if (mClickListener != null) {
					mClickListener.onClickSure();
				}
			}
		});

		mButtonCancel = (Button) dialogView.findViewById(R.id.upgrade_cancel);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClickCancel();
				}
				// Cancel notifies the listener first, then dismisses.
				dismiss();
			}
		});

		mViewDownloadStatus = (TextView) dialogView.findViewById(R.id.dialog_download_status);
		mViewDownloadProgress = (TextView) dialogView.findViewById(R.id.dialog_download_progress);
		mViewDownloadSeekBar = (SeekBar) dialogView.findViewById(R.id.dialog_download_seekbar);
	}

	public void show(String version, String release) {
		mViewVersion.setText(version);
		mViewReleaseNote.setText(release);
		mShowDialog.show();
	}

	public void dismiss() {
		// The check makes dismiss harmless when the dialog is already hidden, as after a cancel
		// press.
		if (mShowDialog != null && mShowDialog.isShowing()) {
			mShowDialog.dismiss();
		}
	}

	public void showUpgradeProgress(String status, int progress, int code) {

		if (mShowDialog == null) {
			return;
		}

		// All three views are made visible on each call, and the cases below hide some of them
		// again.
		mViewDownloadStatus.setVisibility(View.VISIBLE);
		mViewDownloadProgress.setVisibility(View.VISIBLE);
		mViewDownloadSeekBar.setVisibility(View.VISIBLE);

		// progress holds either a percentage or an XmediaUpgrader message code; the named codes
		// are matched first, and any other value is drawn as a percent.
		switch (progress) {
			case XmediaUpgrader.MSG_DOWNLOAD_FAIL: // download failed
			case XmediaUpgrader.MSG_INSTALL_FAIL: // install failed (the dialog was dismissed when the download finished)
				mViewDownloadStatus.setText(status);
				mViewDownloadProgress.setVisibility(View.GONE);
				mViewDownloadSeekBar.setVisibility(View.GONE);
				// show() brings back a dialog that was dismissed, so the failure text is
				// displayed.
				mShowDialog.show();
				break;
			case XmediaUpgrader.MSG_INSTALL: // complete
				mViewDownloadStatus.setText(status);

				// Completion sets the bar and text to 100 whatever percentage was last reported.
				mViewDownloadSeekBar.setProgress(100);
				mViewDownloadProgress.setText(100 + "%");
				break;
			case XmediaUpgrader.MSG_INSTALL_SUCCESS:
				mViewDownloadStatus.setVisibility(View.GONE);
				mViewDownloadProgress.setVisibility(View.GONE);
				mViewDownloadSeekBar.setVisibility(View.GONE);

				break;
			default:
				mViewDownloadStatus.setText(status);
				// progress 42 sets the bar to 42 and the text to 42%.
				mViewDownloadSeekBar.setProgress(progress);
				mViewDownloadProgress.setText(progress + "%");
				break;
		}
	}

	public interface UpgradeOnClickListener {
		void onClickCancel();

		void onClickSure();
	}
}
