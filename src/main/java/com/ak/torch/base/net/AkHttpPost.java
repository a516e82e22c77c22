/*
 * Sends a POST request. createURLConnection opens a connection to the host given by the request
 * property. configRequestProperty sets the POST options, applies the base class settings and then
 * writes the request body, gzip-compressed when the property asks for it. The body is written
 * during configuration, so the connection that is returned has already had its payload written.
 */
package com.ak.torch.base.net;

import com.ak.torch.base.io.AkRecyleUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class AkHttpPost extends AkHttpBase {

	public AkHttpPost(AkBaseRequestProperty requestProperty) {
		super(requestProperty);
	}

	@Override
	protected HttpURLConnection configRequestProperty(HttpURLConnection httpURLConnection) throws IOException {
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setDoOutput(true);
		// A chunk length of 0 makes HttpURLConnection use its default chunk size, so the body
		// streams without a known Content-Length.
		httpURLConnection.setChunkedStreamingMode(0);
		httpURLConnection = super.configRequestProperty(httpURLConnection);
		if (mBaseRequestProperty.getParam() != null && mBaseRequestProperty.getParam().length > 0) {
			OutputStream outputStream;
			if (mBaseRequestProperty.isGzip()) {
				// The header must be set before getOutputStream, because request headers can no
				// longer change once output has started.
				httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
				outputStream = new GZIPOutputStream(httpURLConnection.getOutputStream());
			} else {
				outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
			}
			outputStream.write(mBaseRequestProperty.getParam());
			outputStream.flush();
			AkRecyleUtils.close(outputStream);
		}
		return httpURLConnection;
	}

	@Override
	protected HttpURLConnection createURLConnection() throws IOException {
		URL url = new URL(mBaseRequestProperty.getHost());
		HttpURLConnection urlConnection = url.getProtocol().equalsIgnoreCase("HTTPS") ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url.openConnection();
		return urlConnection;
	}

}
