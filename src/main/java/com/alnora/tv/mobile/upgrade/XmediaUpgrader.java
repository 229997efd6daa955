/*
 * Checks a server for a newer build of this app, asks the user, downloads it and hands the file to
 * the system installer. An AsyncTask queries by package name, picks the highest matching
 * versionCode and compares it with the installed one; a hit posts MSG_UPGRADE to the handler,
 * which shows XmediaUpgradeDialog. Confirming starts XmediaDownLoader on a worker thread, and its
 * listener posts progress, failure or MSG_INSTALL messages back to the handler, which updates the
 * dialog. Before installing, the downloaded archive must carry this app's package name and the
 * same signature set. The mIsChecking and mIsDownloading flags make checkUpgrade refuse new checks
 * until a flow ends in failure, cancel, no update or the installer opening.
 */
package com.alnora.tv.mobile.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.elements.ElementAppUpgradeInfo;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.alnora.tv.mobile.utils.XMFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class XmediaUpgrader {
    private static final String TAG = "XMUpgrader";

    /**
     * Message codes for the handler. Apart from MSG_UPGRADE they are negative, and several are
     * also passed as the what argument of showDialogDownload, the same argument that carries a
     * progress value at 83 and 211.
     */
    private static final int MSG_UPGRADE = 0;
    public static final int MSG_DOWNLOAD_URL_FAIL = -2;
    public static final int MSG_DOWNLOAD_FAIL = -3;
    public static final int MSG_INSTALL = -4;
    public static final int MSG_INSTALL_FAIL = -5;
    public static final int MSG_INSTALL_SUCCESS = -6;
    public static final int MSG_UPDATE_PROGRESS = -7;
    private XmediaDownLoader mDownLoader;
    private Context context;
    private boolean mIsDoInBackground = true;
    /**
     * Both flags are set on the way into a check or download and cleared on every ending path, and
     * checkUpgrade does nothing while either one is true.
     */
    private boolean mIsChecking = false;
    private boolean mIsDownloading = false;
    public static final String UPGRADE_FILE = "netupdate.bin";
    /**
     * While true, progress messages are not posted and the installing text is not shown; nothing
     * in this class sets it to true.
     */
    private boolean mIsBackgroundDownload = false; //后台下载
    private XmediaUpgradeDialog mUpgradeDialog;
    /**
     * 是否更新
     */
    private OnUpdateResultListener mListener;

    public XmediaUpgrader(Context context) {
        this.context = context;
    }

    /**
     * Does nothing while a check or download is running. Otherwise it deletes the old upgrade file
     * and starts the server query, whose result arrives in upgradeTask.onPostExecute.
     */
    public void checkUpgrade(boolean isDoInBackground) {
        if (mIsChecking || mIsDownloading) {
            return;
        } else {
            mIsDoInBackground = isDoInBackground;
            // Set here, not only when the task runs, so that a second call right after is refused.
            mIsChecking = true;
            XMFileUtil.deleteFile(XmediaDownLoader.getAppSavePath(UPGRADE_FILE));
            // The query is keyed by this app's own package name.
            new upgradeTask().execute(context.getApplicationInfo().packageName);
        }

    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this object. The flag changes and dialog calls for the download and install steps arrive
     * here as messages instead of running on the worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPGRADE: // start upgrade app
                    showDialogUpgrade((ElementAppUpgradeInfo) msg.obj);
                    break;
                // The error code and message that onObtainDownloadUrlFail puts in the message are
                // not read; the user sees the same text as for a failed download.
                case MSG_DOWNLOAD_URL_FAIL: //get DownloadUrl fail
                    mIsChecking = false;
                    mIsDownloading = false;
                    showDialogDownload(R.string.dialog_downloadfail, MSG_DOWNLOAD_FAIL, 0);
                    break;

                case MSG_DOWNLOAD_FAIL: //DOWMLOAD_FAIL
                    mIsChecking = false;
                    mIsDownloading = false;
                    showDialogDownload(R.string.dialog_downloadfail, MSG_DOWNLOAD_FAIL, 0);
                    break;
                case MSG_UPDATE_PROGRESS:
                    showDialogDownload(R.string.dialog_downloading, msg.arg1, 0);
                    break;
                // The flags are cleared once the installer is opened: the app hears nothing back
                // from it, and a user who backs out of it can check again later.
                case MSG_INSTALL:  // download finish
                    if (!mIsBackgroundDownload) {
                        showDialogDownload(R.string.dialog_installing, MSG_INSTALL, 0);
                    }

                    // install runs before the flags are cleared. If the signature check fails, it
                    // posts MSG_INSTALL_FAIL, which is handled after this case has already cleared
                    // them.
                    install((ElementAppUpgradeInfo) msg.obj);
                    mIsChecking = false;
                    mIsDownloading = false;
                    break;
                case MSG_INSTALL_FAIL:
                    mIsChecking = false;
                    mIsDownloading = false;
                    // arg1 is the error code passed to the dialog; the empty message sent from
                    // install leaves it at 0.
                    showDialogDownload(R.string.dialog_upgrade_fail, MSG_INSTALL_FAIL, msg.arg1);
                    break;
                case MSG_INSTALL_SUCCESS:
                    mIsChecking = false;
                    mIsDownloading = false;
                    showDialogDownload(R.string.dialog_upgrade_ok, MSG_INSTALL_SUCCESS, 0);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * doInBackground runs the blocking server call on a pool thread, and onPostExecute runs on the
     * main thread, where the listener and the flags are handled.
     */
    private class upgradeTask extends AsyncTask<String, Void, ReturnAppUpgradeElement> {
        @Override
        protected ReturnAppUpgradeElement doInBackground(String... params) {
            APIXMediaAppUpgrade api = new APIXMediaAppUpgrade();
            // checkUpgrade has already set this flag before execute, so setting it again here has
            // no effect on the gate.
            mIsChecking = true;
            return api.checkUpgrade(params[0]);
        }

        @Override
        protected void onPostExecute(ReturnAppUpgradeElement result) {
            // A null result, a non-zero resultCode, or a missing or empty version list all count
            // as "no upgrade". The listener gets false and both flags are cleared so a later check
            // can run.
            if (result == null
                    || result.resultCode != 0
                    || result.allVersion == null
                    || result.allVersion.isEmpty()) {
                if (mListener != null) {
                    mListener.onResult(false);
                }

                mIsChecking = false;
                mIsDownloading = false;

            } else {

                ElementAppUpgradeInfo elementAppUpgradeInfo = getTopVersion(result.allVersion);
                // null means no entry for this package is newer than the installed build.
                if (elementAppUpgradeInfo == null) {
                    if (mListener != null) {
                        mListener.onResult(false);
                    }

                    mIsChecking = false;
                    mIsDownloading = false;
                } else {

                    // The listener hears true before the dialog is shown, because the dialog is
                    // posted through the handler and not built here.
                    if (mListener != null) {
                        mListener.onResult(true);
                    }

                    Message message = new Message();
                    message.what = MSG_UPGRADE;
                    message.obj = elementAppUpgradeInfo;
                    handler.sendMessage(message);
                }

                super.onPostExecute(result);
            }
        }
    }

    /**
     * Keeps only entries whose packageName equals this app's, takes the highest versionCode (ties
     * keep the first), and returns it only if it beats the installed versionCode. For example,
     * entries 5 and 7 with 6 installed return the 7 entry, and with 7 installed return null. If
     * the installed package cannot be looked up, 1 is used as the installed version. Entries with
     * versionCode 0 or below are never picked, because topVersion starts at 0.
     */
    private ElementAppUpgradeInfo getTopVersion(ArrayList<ElementAppUpgradeInfo> data) {
        int topVersion = 0;
        ElementAppUpgradeInfo item = new ElementAppUpgradeInfo();
        for (ElementAppUpgradeInfo info : data) {
            if (!info.packageName.equals(context.getPackageName())) continue;
            int currentVersion = info.versionCode; // get version int
            if (currentVersion > topVersion) {
                topVersion = currentVersion;
                item = info;
            }
        }

        int nowVersion = 1;
        try {
            nowVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (topVersion > nowVersion) {
            return item;
        } else {
            return null;
        }
    }

    /**
     * The dialog's second argument is the negation of enforce. Confirming sets mIsDownloading
     * before the download starts, so checkUpgrade stays blocked. Cancelling clears mIsChecking
     * only when no download is running.
     */
    private void showDialogUpgrade(final ElementAppUpgradeInfo upgradeInfo) {
        mUpgradeDialog = new XmediaUpgradeDialog(context, !upgradeInfo.enforce, new XmediaUpgradeDialog.UpgradeOnClickListener() {
            @Override
            public void onClickSure() {
                mIsDownloading = true;
                startDownload(upgradeInfo);
            }

            @Override
            public void onClickCancel() {
                if (!mIsDownloading) {
                    mIsChecking = false;
                }
            }
        });
        mUpgradeDialog.show(upgradeInfo.versionName, upgradeInfo.releaseNote);
    }

    /**
     * 开始下载
     */
    private void startDownload(final ElementAppUpgradeInfo content) {
        // Built once and reused on later downloads, always with the same listener.
        if (mDownLoader == null)
            mDownLoader = new XmediaDownLoader(mDownloadListener);
        // Shows the progress view at 0 right away, before the worker thread reports anything.
        showDialogDownload(R.string.dialog_downloading, 0, 0);
        // The download runs on a plain thread, so the listener methods below post to the handler
        // instead of touching the flags directly.
        new Thread() {
            public void run() {
                mDownLoader.startDownloadUpgrade(content, true);
            }

            ;
        }.start();
    }

    private XmediaDownLoader.AppDownloadListener mDownloadListener = new XmediaDownLoader.AppDownloadListener() {
        public void onUpdate(Object content, int progress, int speed) {
            // Progress is dropped entirely during a background download, not just hidden.
            if (!mIsBackgroundDownload) {
                Message msg = new Message();
                msg.what = MSG_UPDATE_PROGRESS;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }
        }

        ;


        public void onDownload(Object content, boolean isSuccess) {
            Message msg;
            // A null content posts nothing, which leaves mIsChecking and mIsDownloading set.
            if (content != null) {

                //download success
                if (isSuccess) {
                    msg = new Message();
                    msg.what = MSG_INSTALL;
                    msg.obj = content;
                    handler.sendMessage(msg);

                    mUpgradeDialog.dismiss(); // install right away, dismiss the
                    // dialog
                } else { //download fail
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
                }

            }
        }

        @Override
        public void onObtainDownloadUrlFail(Object content, int errorCode, String errorMessage) {
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD_URL_FAIL;
            msg.arg1 = errorCode;
            msg.obj = errorMessage;
            handler.sendMessage(msg);
        }


    };


    private void install(ElementAppUpgradeInfo info) {
        File apkfile = new File(XMFileUtil.getDefaultFilePath(UPGRADE_FILE));
        if (!isSignedAsThisApp(apkfile)) {
            handler.sendEmptyMessage(MSG_INSTALL_FAIL);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    /**
     * Returns false for an archive that cannot be parsed, has no signatures or names a different
     * package. Otherwise it compares the archive's signatures with the installed app's as sets, so
     * order and duplicates do not matter. For example, {A,B} against {B,A} passes, and {A} against
     * {A,B} fails.
     */
    private boolean isSignedAsThisApp(File apkfile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, the archive is rejected rather than
            // allowed.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called once per check from onPostExecute on the main thread: true when a newer version will
     * be offered, false otherwise.
     */
    public interface OnUpdateResultListener {
        void onResult(boolean isOK);
    }

    /**
     * Only a listener set before the check completes receives its result, since it is read in
     * onPostExecute.
     */
    public void setListener(OnUpdateResultListener listener) {
        mListener = listener;
    }


    /**
     * Does nothing until showDialogUpgrade has created the dialog. what carries either one of the
     * status codes above or a progress value.
     */
    private void showDialogDownload(int id, int what, int errCode) {
        if (mUpgradeDialog != null) {
            mUpgradeDialog.showUpgradeProgress(context.getString(id), what, errCode);
        }
    }
}
