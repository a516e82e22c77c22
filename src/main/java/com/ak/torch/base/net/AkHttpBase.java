/*
 * Runs one HTTP request with retries and redirect following, and reports the outcome through an
 * optional listener. start puts the object on AkHttpQueue, and run performs the attempts. Each
 * attempt builds a connection through the subclass's createURLConnection, applies the request
 * property's timeouts and headers, and reads the body only for 2xx statuses. Redirects rewrite the
 * host held in the shared request property before the next attempt. When the attempts are used up,
 * the last exception or the last status code goes to the listener.
 */
package com.ak.torch.base.net;

import android.text.TextUtils;

import com.ak.torch.base.io.AkRecyleUtils;
import com.ak.torch.base.log.AkLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public abstract class AkHttpBase implements Runnable {

	protected AkOnRequestListener mOnRequestListener;
	/**
	 * Holds the connection from the latest attempt and is replaced on every retry or redirect.
	 */
	protected HttpURLConnection mHttpURLConnection = null;
	protected AkBaseRequestProperty mBaseRequestProperty;

	public AkHttpBase(AkBaseRequestProperty requestProperty) {
		this.mBaseRequestProperty = requestProperty;
	}

	// 获取http请求属性
	public AkBaseRequestProperty getRequestProperty() {
		return mBaseRequestProperty;
	}

	/**
	 * 请求回调监听
	 */
	public AkHttpBase setOnRequestListener(AkOnRequestListener onRequestListener) {
		this.mOnRequestListener = onRequestListener;
		return this;
	}

	protected HttpURLConnection configRequestProperty(HttpURLConnection httpURLConnection) throws IOException {
		httpURLConnection.setDoInput(mBaseRequestProperty.isDoInput());
		httpURLConnection.setReadTimeout(mBaseRequestProperty.getReadTimeout());
		httpURLConnection.setConnectTimeout(mBaseRequestProperty.getConnectTimeout());
		httpURLConnection.setInstanceFollowRedirects(mBaseRequestProperty.isInstanceFollowRedirects());

		if (!TextUtils.isEmpty(mBaseRequestProperty.getUserAgent())) {
			httpURLConnection.setRequestProperty("User-Agent", mBaseRequestProperty.getUserAgent());
		}
		if (!TextUtils.isEmpty(mBaseRequestProperty.getCookie())) {
			httpURLConnection.setRequestProperty("Cookie", mBaseRequestProperty.getCookie());
		}
		if (!TextUtils.isEmpty(mBaseRequestProperty.getConnectionType())) {
			httpURLConnection.setRequestProperty("Connection", mBaseRequestProperty.getConnectionType());
		}
		if (!TextUtils.isEmpty(mBaseRequestProperty.getAcceptEncoding())) {
			httpURLConnection.setRequestProperty("Accept-Encoding", mBaseRequestProperty.getAcceptEncoding());
		}
		if (!TextUtils.isEmpty(mBaseRequestProperty.getContentType())) {
			httpURLConnection.setRequestProperty("Content-Type", mBaseRequestProperty.getContentType());
		}

		// Custom headers are applied after the named ones, so a key such as User-Agent here
		// replaces the value set above.
		HashMap<String, String> headers = mBaseRequestProperty.getHeaders();
		for (String key : headers.keySet()) {
			httpURLConnection.setRequestProperty(key, headers.get(key));
		}
		return httpURLConnection;
	}

	/**
	 * Buffers the whole body in memory in 1 KB chunks, then passes those bytes to the success
	 * callback and returns them. If no stream is returned, an empty array is delivered. A read
	 * error propagates to run, which counts it as a failed attempt.
	 */
	protected byte[] handleResponse(HttpURLConnection urlConnection, final int stateCode) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int readBytes;
		InputStream inputStream = getInputStream(urlConnection);
		if (null != inputStream) {
			while ((readBytes = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, readBytes);
			}
			AkRecyleUtils.close(inputStream, byteArrayOutputStream);
		}
		byte[] temp = byteArrayOutputStream.toByteArray();
		if (null != mOnRequestListener) {
			mOnRequestListener.OnRequestListenerSuccess(this, stateCode, temp);
		}
		return temp;
	}

	protected abstract HttpURLConnection createURLConnection() throws IOException;

	public HttpURLConnection getHttpURLConnection() {
		return mHttpURLConnection;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(mBaseRequestProperty.getWorkName())) {
			Thread.currentThread().setName("ak_http");
		} else {
			Thread.currentThread().setName(mBaseRequestProperty.getWorkName());
		}

		Throwable throwable;
		int statusCode = -1;

		int i = 0;
		int redirects = 0;
		// The variable i counts attempts, so a retry count of 2 gives three attempts (i = 0, 1,
		// 2), with a sleep before the second and the third.
		do {
			if (i > 0) {
				try {
					Thread.sleep(mBaseRequestProperty.getRetryInterval());
				} catch (InterruptedException e) {
					AkLogUtils.dev(e);
				}
				if (null != mOnRequestListener) {
					mOnRequestListener.OnRequestListenerRetry(this, i, mBaseRequestProperty.getRetryCount());
				}
			}
			throwable = null;
			// The body is handled and the loop ends only for a 2xx status, and handleResponse has
			// already notified the listener by then.
			boolean isNeedHandleResponse = false;
			try {
				mHttpURLConnection = configRequestProperty(createURLConnection());

				statusCode = mHttpURLConnection.getResponseCode();
				if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
					handleResponse(mHttpURLConnection, statusCode);
					isNeedHandleResponse = true;
				} else {
					isNeedHandleResponse = false;
				}
				// 重定向：更换地址后重新请求，不计入重试次数；最多跟随 20 次，防止循环重定向
				if ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_SEE_OTHER)
						&& redirects++ < 20) {
					mBaseRequestProperty.setHost(mHttpURLConnection.getHeaderField("Location"));
					mBaseRequestProperty.setParam(null);
					// In a do-while, continue jumps to the condition with i unchanged, so the
					// redirect is requested again without using up a retry. After 20 redirects, a
					// 3xx status falls through and counts as a failed attempt.
					continue;
				}
			} catch (Throwable tr) {
				throwable = tr;
				AkLogUtils.dev(tr);
			}
			if (isNeedHandleResponse) {
				return;
			}
			i++;
		} while (mBaseRequestProperty.getRetryCount() >= i);

		// The throwable is reset on each attempt, so only the last attempt decides the callback.
		// For example, an exception followed by a 500 status reports Failed with 500.
		if (null != throwable) {
			if (null != mOnRequestListener) {
				mOnRequestListener.OnRequestListenerException(this, throwable, throwable.toString());
			}
		} else {
			if (null != mOnRequestListener) {
				mOnRequestListener.OnRequestListenerFailed(this, statusCode);
			}
		}
	}

	protected InputStream getInputStream(HttpURLConnection urlConnection) throws IOException {
		InputStream inputStream = urlConnection.getInputStream();
		String contentEncoding = urlConnection.getHeaderField("Content-Encoding");
		// The stream is unzipped only when the response declares gzip encoding, and the header is
		// compared without regard to case.
		if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip"))
			inputStream = new GZIPInputStream(inputStream);
		return inputStream;
	}

	public void start() {
		// The request runs when the queue executes it, not on the calling thread.
		AkHttpQueue.getInstance().enqueue(this);
	}

}
