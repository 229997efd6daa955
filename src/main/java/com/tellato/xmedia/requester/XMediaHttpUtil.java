/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the whole response body
 * as a byte array. It returns null when the status is not 200 or when an exception is caught. The
 * JSON variants add JSON headers plus the X- headers from addRequestRequestProperty, set before
 * connect(). Connect and read timeouts live in static fields shared by every instance, and each
 * request method disconnects its connection in a finally block.
 */
package com.tellato.xmedia.requester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * http 请求工具类
 * 
 */
public class XMediaHttpUtil {

	/**
	 * These values are milliseconds, so 10000 gives a 10-second limit both to connect and to wait
	 * for data.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;

	public static final int HTTP_SUCCESS = 0x00;
	public static final int HTTP_FAIL = -1;

	/**
	 * These fields are static, so a value set through the int constructor applies to every
	 * instance, including ones created earlier.
	 */
	private static int sConnectTimeout = CONNECT_TIMEOUT;
	private static int sReadTimeout = READ_TIMEOUT;

	/**
	 * Holds the connection of the latest getHttpContent, getHttpJsonContent, postContentToServer
	 * or getNetFileSize call; postJsonToServer uses a local variable instead.
	 */
	private HttpURLConnection mHttpURLConnection = null;

	/**
	 * Overwrites the shared timeouts for all instances, not only the one being built.
	 */
	public XMediaHttpUtil(int connectTimeout, int readTimeout) {
		sConnectTimeout = connectTimeout;
		sReadTimeout = readTimeout;
	}

	/**
	 * Leaves the shared timeouts at whatever values they currently hold.
	 */
	public XMediaHttpUtil(String token) {

	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param urlstr
	 *            url
	 * @return 返回整个的Server返回消息
	 */
	public byte[] getHttpContent(String urlstr) {
		byte[] relByte = null;
		try {
			URL url = new URL(urlstr);
			mHttpURLConnection = (HttpURLConnection) url.openConnection();
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);
			mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
			mHttpURLConnection.setRequestMethod("GET");
			mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			mHttpURLConnection.connect();

			// Any other status, such as 404 or 500, leaves relByte null and the error body unread.
			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				InputStream inputStream = mHttpURLConnection.getInputStream();
				byte[] readByte = new byte[1024];
				int readSize = -1;
				// Copies the body in chunks of up to 1024 bytes until read returns -1; a 2500-byte
				// body might arrive as reads of 1024, 1024 and 452.
				while ((readSize = inputStream.read(readByte, 0, 1024)) != -1) {
					outputStream.write(readByte, 0, readSize);
				}
				relByte = outputStream.toByteArray();
				outputStream.close();
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}

		}

		return relByte;
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param urlstr
	 *            url
	 * @return 返回整个的Server返回消息
	 */
	public byte[] getHttpJsonContent(String urlstr) {
		
		APILogUtil.d("HttpUtil", "httpGet:" + urlstr);
		
		byte[] relByte = null;
		try {
			URL url = new URL(urlstr);
			mHttpURLConnection = (HttpURLConnection) url.openConnection();
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);
			mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
			mHttpURLConnection.setRequestMethod("GET");
			mHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			mHttpURLConnection.setRequestProperty("Accept", "application/json");
			mHttpURLConnection.setRequestProperty("Content-Type",
					"application/json");

			// Headers must be set before connect(), because HttpURLConnection throws
			// IllegalStateException for properties set after connecting.
			addRequestRequestProperty(mHttpURLConnection);

			mHttpURLConnection.connect();

			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				InputStream inputStream = mHttpURLConnection.getInputStream();
				byte[] readByte = new byte[1024];
				int readSize = -1;
				while ((readSize = inputStream.read(readByte, 0, 1024)) != -1) {
					outputStream.write(readByte, 0, readSize);
				}
				relByte = outputStream.toByteArray();
				outputStream.close();
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}

		}

		return relByte;
	}

	/**
	 * 向服务器发送一段数据
	 * 
	 * @param url
	 *            请求的url
	 * @param content
	 *            请求的数据内容
	 * @return http返回数据
	 */
	public byte[] postContentToServer(String url, byte[] content) {
		byte[] relByte = null;
		try {
			URL serverUrl = new URL(url);
			mHttpURLConnection = (HttpURLConnection) serverUrl.openConnection();
			mHttpURLConnection.setRequestMethod("POST");
			mHttpURLConnection.setConnectTimeout(sConnectTimeout);
			mHttpURLConnection.setReadTimeout(sReadTimeout);

			// setDoOutput(true) must be set, or getOutputStream refuses to give a stream and the
			// body cannot be written.
			mHttpURLConnection.setDoOutput(true);
			mHttpURLConnection.setDoInput(true);
			mHttpURLConnection.setUseCaches(false);

			mHttpURLConnection.connect();

			// The body is written after connect(); reading getResponseCode below completes the
			// request and waits for the reply.
			OutputStream outPutStream = mHttpURLConnection.getOutputStream();
			outPutStream.write(content);
			outPutStream.flush();
			outPutStream.close();

			// This method sends no content type and no X- headers; the result depends only on the
			// status and body.
			if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				InputStream inputStream = mHttpURLConnection.getInputStream();
				byte[] readByte = new byte[1024];
				int readSize = -1;
				while ((readSize = inputStream.read(readByte, 0, 1024)) != -1) {
					outputStream.write(readByte, 0, readSize);
				}
				relByte = outputStream.toByteArray();
				outputStream.close();
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}

		}

		return relByte;
	}

	/**
	 * 向服务器发送一段Json数据
	 * 
	 * @param url
	 *            请求的url
	 * @param content
	 *            请求的数据内容
	 * @return http返回数据
	 */
	public byte[] postJsonToServer(String url, byte[] content) {
		// Logs the URL and the body, decoded with the default charset, at debug level before
		// sending.
		APILogUtil.d("HttpUtil", "post:" + url);
		APILogUtil.d("HttpUtil", "content:" + new String(content));
		byte[] relByte = null;
		// Uses a local connection, so this method never reads or changes mHttpURLConnection.
		HttpURLConnection connection = null;
		try {
			URL serverUrl = new URL(url);
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(sConnectTimeout);
			connection.setReadTimeout(sReadTimeout);

			connection.setDoOutput(true);
			connection.setDoInput(true);

			addRequestRequestProperty(connection);
			connection.setRequestProperty("connection", "keep-alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type",
					"application/json");

			connection.connect();

			OutputStream outPutStream = connection.getOutputStream();
			outPutStream.write(content);
			outPutStream.flush();
			outPutStream.close();

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				InputStream inputStream = connection.getInputStream();
				byte[] readByte = new byte[1024];
				int readSize = -1;
				while ((readSize = inputStream.read(readByte, 0, 1024)) != -1) {
					outputStream.write(readByte, 0, readSize);
				}
				relByte = outputStream.toByteArray();
				outputStream.close();
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}

		}

		return relByte;
	}

	/**
	 * 获取网络文件长度
	 */
	public long getNetFileSize(String urlstr) {
		long size = 0;
		try {
			URL url = new URL(urlstr);
			mHttpURLConnection = (HttpURLConnection) url.openConnection();
			// getContentLength connects implicitly and returns -1 when the header is missing or
			// the length exceeds Integer.MAX_VALUE. The method returns 0 only when an exception is
			// caught.
			size = mHttpURLConnection.getContentLength();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpURLConnection != null) {
				mHttpURLConnection.disconnect();
			}
		}

		return size;
	}

	/**
	 * Adds five identity headers whose values are read from XMediaApiUtil at call time; both JSON
	 * methods call it before connect().
	 */
	private void addRequestRequestProperty(HttpURLConnection conn) {
		conn.setRequestProperty("X-token", XMediaApiUtil.getUserToken());
		conn.setRequestProperty("X-version", XMediaApiUtil.getAppVersion());
		conn.setRequestProperty("X-deviceType", XMediaApiUtil.getDeviceType());
		conn.setRequestProperty("X-mac", XMediaApiUtil.getDeviceMac());
		conn.setRequestProperty("X-areaCode", XMediaApiUtil.getAreaCode());
	}
}
