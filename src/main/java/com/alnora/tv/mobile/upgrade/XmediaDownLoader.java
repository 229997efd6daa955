/*
 * Downloads a file over HTTP into local storage with resume support, and reports progress and the
 * result to an AppDownloadListener. Each start method gets the download URL through an API call
 * and keeps it in mDownloadUri until loadnew clears it. It then queries the remote size and runs
 * download(), which retries downloadTask() up to three times and checks the saved length against
 * that size. downloadTask() appends to a partial file with a Range request, or rewrites the file
 * when the server answers 200. While download() runs, a Timer thread reads the shared
 * mDownloadSize once a second to report percent and speed. The start methods block for the whole
 * transfer, including 10-second waits between attempts.
 */
package com.alnora.tv.mobile.upgrade;

import com.tellato.xmedia.acpi.APIXMediaAppStore;
import com.tellato.xmedia.acpi.APIXMediaAppUpgrade;
import com.tellato.xmedia.elements.ElementAppUpgradeInfo;
import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.utils.LogUtil;
import com.alnora.tv.mobile.utils.XMFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class XmediaDownLoader {

	/**
	 * 连接超时10秒
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	
	/**
	 * 读超时时间30秒
	 */
	private static final int READ_TIMEOUT = 30000;
	
	/**
	 * 重连等待时间10秒
	 */
	private static final int RECONNECT_WAIT = 10000;
	
	/**
	 * 日志TAG
	 */
	private final String TAG = "XMAppDownLoader";

	/**
	 * app下载地址
	 */
	private String mDownloadUri = "";
	
	/**
	 * app下载临时存储文件位置
	 */
	private String mSavePath = "";
	
	/**
	 * app当前已经下载大小
	 */
	private volatile long mDownloadSize = 0;
	
	/**
	 * app最近一次下载大小
	 */
	private long mLastTempDownloadSize = 0;
	
	/**
	 * app大小
	 */
	private long mFileTotalSize = 0;
	
	/**
	 * app重连次数
	 */
	private int mRetryTimes = 0;
	/**
	 * 回调监听
	 */
	private AppDownloadListener mDownloadlistener;
	
	/**
	 * 计时器
	 */
	private Timer mTimer = null;
	
	/**
	 * 定时器任务
	 */
	private TimerTask mTimerTask = null;
	
	/**
	 * Callbacks run on the thread that called the start method, except onUpdate, which comes from
	 * the Timer thread.
	 */
	interface AppDownloadListener {
		void onObtainDownloadUrlFail(Object content, int errorCode,String desc);
		void onUpdate(Object content, int progress, int downloadSpeed);
		void onDownload(Object content, boolean result);
	}
	
	/**
	 * Set true when a start method begins; cleared on each failure return there and at the end of
	 * download().
	 */
	public boolean isDownloading = false;
	
	public XmediaDownLoader(AppDownloadListener listener) {
		mDownloadlistener = listener;
	}
	
	/**
	 * Both start methods take the local path from here, using the app id or the upgrade file name,
	 * so later calls for the same item resume the same file.
	 */
	public static String getAppSavePath(String appFileName)
	{
		return XMFileUtil.getDefaultFilePath(appFileName);
	}

	/**
	 * 下载主方法
	 */	
	public void startDownload(Object content,boolean loadnew) {
		// loadnew drops the cached URL so a fresh one is requested; the retry recursion passes
		// false to reuse the URL it already has.
		if (loadnew){
			mDownloadUri = "";
		}
		
		isDownloading = true;
		if (content == null){
			if (mDownloadlistener != null){
				mDownloadlistener.onDownload(content,false);
			}
			isDownloading = false;
			return;
		}
		
		mContent = content;
		// The cast expects an XMContentInfo with a non-null appInfo; its id names the file and,
		// parsed as an int, identifies the app to the store API.
		mSavePath = getAppSavePath(((XMContentInfo) content).appInfo.id);
		

		// 获取下载地址
		if (mDownloadUri.isEmpty()){
			APIXMediaAppStore tmpApi = new APIXMediaAppStore();
			
			ReturnDefaultElement rde = tmpApi.getDownloadUrl(Integer.valueOf(((XMContentInfo) content).appInfo.id));
			
			// A missing response or an empty URL ends the call. onDownload(false) is sent first,
			// then the failure with the server's code and description, or with 0 and an empty text
			// when there was no response.
			if ( (rde == null) || (rde.appUrl.isEmpty()) ){
				if (mDownloadlistener != null){
					mDownloadlistener.onDownload(mContent,false);
					if (rde != null){
						mDownloadlistener.onObtainDownloadUrlFail(mContent,rde.resultCode,rde.description);
					}else{
						mDownloadlistener.onObtainDownloadUrlFail(mContent,0,"");
					}
				}
				
				isDownloading = false;
				return;
			}
			
			mDownloadUri = rde.appUrl;
		}
		
		// The size is queried on every call, including retries, because resuming, the final length
		// check and the progress percent all depend on the exact total.
		mFileTotalSize = getNetFileSize(mDownloadUri);

		// 若mFileTotalSize<=0, 重新获取
		if(mFileTotalSize > 0)
		{
			// 启动定时器
			initTimer();

			download();

			cancelTimer();
		}
		else if(mFileTotalSize <=0 && mRetryTimes <= 3)
		{
			// Counter values up to 3 pass the check, so from 0 an unknown size is queried up to
			// four more times before the else branch gives up; download() shares this counter and
			// resets it to 0 before its own attempts.
			mRetryTimes++;
			startDownload(content,false);
		}
		else{
			// Giving up resets the counter so the next start call gets the full retry budget.
			mRetryTimes = 0;
			cancelTimer();
			isDownloading = false;
			mDownloadlistener.onDownload(mContent,false);
			return;
		}
	}
	
	/**
	 * 下载主方法
	 * @param content  升级信息
	 */
	public void startDownloadUpgrade(Object content,boolean loadnew) {
		// Same flow as startDownload, but for the upgrade package: content is an
		// ElementAppUpgradeInfo, the file is always XmediaUpgrader.UPGRADE_FILE and the URL comes
		// from the upgrade API.
		if (loadnew){
			mDownloadUri = "";
		}
		
		isDownloading = true;
		if (content == null){
			if (mDownloadlistener != null){
				mDownloadlistener.onDownload(content,false);
			}
			isDownloading = false;
			return;
		}
		
		mContent = content;
		mSavePath = getAppSavePath(XmediaUpgrader.UPGRADE_FILE);

		// 获取下载地址
		if (mDownloadUri.isEmpty()){
			
			APIXMediaAppUpgrade tmpApi = new APIXMediaAppUpgrade();
			ReturnAppUpgradeElement rde = tmpApi.obtainDownloadAddress(((ElementAppUpgradeInfo) content).id);
			// Unlike startDownload, a URL failure here sends only onObtainDownloadUrlFail, with no
			// onDownload(false).
			if ( (rde == null) || (rde.downloadUrl.isEmpty()) ){
				if (mDownloadlistener != null){
					if (rde != null){
						mDownloadlistener.onObtainDownloadUrlFail(mContent,rde.resultCode,rde.description);
					}else{
						mDownloadlistener.onObtainDownloadUrlFail(mContent,0,"");
					}
				}
				
				isDownloading = false;
				return;
			}
			
			mDownloadUri = rde.downloadUrl;
		}
		
		mFileTotalSize = getNetFileSize(mDownloadUri);

		// 若mFileTotalSize<=0, 重新获取
		if(mFileTotalSize > 0)
		{
			// 启动定时器
			initTimer();

			download();

			cancelTimer();
		}
		else if(mFileTotalSize <=0 && mRetryTimes <= 3)
		{
			mRetryTimes++;
			startDownloadUpgrade(content,false);
		}
		else
		{
			mRetryTimes = 0;
			cancelTimer();
			isDownloading = false;
			mDownloadlistener.onDownload(mContent,false);
			return;
		}
	}

	/**
	 * Item of the current call; every callback passes it back, including those from the Timer
	 * thread.
	 */
	private Object mContent;
	private void download() {
		// An attempt counts only if the transfer ends and the file length then equals
		// mFileTotalSize. A failed length check deletes the file, so the next attempt starts from
		// byte 0, while a dropped connection keeps the partial file for resuming.
		mRetryTimes = 0;
		boolean downloadSuc = false;
		while (mRetryTimes < 3) {
			if (downloadTask() && checkDownloadedFile(mSavePath)) {
				downloadSuc = true;
				break;
			}
			try {
				// Waits 10 seconds after each failure, including the third, before retrying or
				// reporting.
				Thread.sleep(RECONNECT_WAIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRetryTimes++;
		}

		// The timer is cancelled before the result callback, so no further progress ticks are
		// scheduled after it.
		if (downloadSuc) {
			cancelTimer();
			mDownloadlistener.onDownload(mContent,true);
		} else {
			cancelTimer();
			mDownloadlistener.onDownload(mContent,false);
		}
		isDownloading = false;
	}

	private boolean downloadTask() {
		// accessFile deletes a file longer than mFileTotalSize, so the length read below is at
		// most the expected total.
		RandomAccessFile raf = accessFile(mSavePath);
		if (raf == null) {
			return false;
		}
		
		mDownloadSize = 0;
		try {
			// 查询当前已下载大小
			long curSize = raf.length();
			// Seeking to the end makes new bytes follow what an earlier attempt saved; with
			// 4,000,000 of 10,000,000 bytes on disk, the request asks for bytes=4000000-10000000.
			raf.seek(curSize);
			mDownloadSize = curSize;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// 若mDownloadSize值与总大小相等, 直接返回true
		if (mDownloadSize == mFileTotalSize) {
			// A file already at full size needs no request, and download() still checks its
			// length.
			closeFile(raf);
			return true;
		}

		HttpURLConnection connection = null;
		try {
			// 设置连接超时时间和读超时时间
			URL url = new URL(mDownloadUri);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "NetFox");
			connection.setRequestProperty("Range", "bytes=" + mDownloadSize + "-" + mFileTotalSize);
			connection.connect();
			int resCode = connection.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_PARTIAL || resCode == HttpURLConnection.HTTP_OK) {
				// 200: the server ignored the range and sends the whole file, so it is written anew.
				if (resCode == HttpURLConnection.HTTP_OK) {
					raf.setLength(0);
					mDownloadSize = 0;
				}
				InputStream is = connection.getInputStream();
				byte[] buffer = new byte[64 * 1024];
				int count = 0;
				// inputstream.read()返回-1时下载结束
				while ((count = is.read(buffer)) != -1) {
					// mDownloadSize is volatile because the Timer thread reads it while this loop
					// updates it.
					raf.write(buffer, 0, count);
					mDownloadSize += count;
				}

				raf.close();
				is.close();
				// true only means the stream ended; download() still compares the file length,
				// because a response that ends early also ends this loop.
				return true;
			} else {
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			// Runs on every path, so the file handle is released even when connecting or reading
			// throws.
			closeFile(raf);
		}
		return false;
	}

	private void closeFile(RandomAccessFile raf) {
		try {
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels any earlier timer first, so only one reporting task exists at a time.
	 */
	private void initTimer() {
		cancelTimer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Speed is the bytes gained since the previous tick divided by 1000; ticks are one
				// second apart, so 512,000 new bytes report 512.
				int speed = (int) ((mDownloadSize - mLastTempDownloadSize) / 1000);

				// Percent of the total: 3,000,000 of 12,000,000 bytes gives 25. The timer is
				// started only after mFileTotalSize was found positive.
				int progress = (int) (((double) mDownloadSize * 100) / mFileTotalSize);

				mDownloadlistener.onUpdate(mContent, progress, speed);
				mLastTempDownloadSize = mDownloadSize;
			}
		};
		mTimer = new Timer();
		// First report after one second, then every second, on the Timer's own thread.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	private void cancelTimer() {
		// 取消定时器任务和定时器
		if (mTimerTask != null) {
			// The fields are nulled after cancelling, so a second call, such as the one after
			// download() returns, skips both steps.
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
	}

	private RandomAccessFile accessFile(String savefile) {
		// 下载临时文件
		File tmpFile = new File(savefile);
		// 若当前文件比原文件大, 则删除重新下载
		if (tmpFile.exists() && tmpFile.length() > mFileTotalSize) {
			tmpFile.delete();
		}
		if (!tmpFile.exists()) {
			try {
				// Returns null when the file cannot be created, and downloadTask counts that as a
				// failed attempt.
				tmpFile.createNewFile();
			} catch (IOException e) {
				LogUtil.e(TAG, e.getMessage());
				return null;
			}
		}

		// 设置文件可读, 可执行, 所有用户可见; 仅本应用可写
		tmpFile.setReadable(true, false);
		tmpFile.setWritable(true, true);
		tmpFile.setExecutable(true, false);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(tmpFile, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Also null when opening fails; downloadTask checks for it.
		return raf;
	}

	private long getNetFileSize(String path) {
		long size = 0;
		URL url;
		try {
			url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// getContentLength() returns -1 when the length is unknown, and an exception leaves 0;
			// either value sends the start method into its retry branch.
			size = conn.getContentLength();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	private boolean checkDownloadedFile(String savefile) {
		// 校验下载临时文件大小
		File tmpdwFile = new File(savefile);
		if (tmpdwFile.exists() && tmpdwFile.length() > 0) {
			// Any length other than the total is a failure and the file is removed, so the next
			// attempt starts from zero; a stream that stopped at 6,000,000 of 10,000,000 bytes is
			// deleted this way.
			if (tmpdwFile.length() != mFileTotalSize) {
				tmpdwFile.delete();
				return false;
			} else {
				// 文件下载完成
				return true;
			}
		}
		// A missing or empty file is a failure but is not deleted.
		return false;
	}
}
