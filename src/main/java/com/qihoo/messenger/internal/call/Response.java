/*
 * Carries the outcome of a remote call: a status code (OK, NO_CHANNEL, NO_METHOD or ERROR), an
 * error text and a map of returned data. ResponseBuilder fills code, error and data and builds the
 * immutable result. Only those three fields are parcelled, in the order code, error, data.
 */
package com.qihoo.messenger.internal.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class Response implements Parcelable {
	public static final int OK = 0;
	public static final int NO_CHANNEL = 1;
	public static final int NO_METHOD = 2;
	public static final int ERROR = 3;
	public static final String KEY_RETURN_DATA = "response:return";

	private final int code;
	private final String error;
	private final Map data;

	private Response(String module, String method, String signature, int code,
	                 String error, Map data) {
		this.code = code;
		// A null error becomes an empty string, so getError on a built or unparcelled Response
		// does not return null.
		this.error = null == error ? "" : error;
		this.data = data;
	}

	private Response(Parcel in) {
		code = in.readInt();
		error = in.readString();
		// Values in the data map are read with this class's loader; a null map written by writeMap
		// reads back as null.
		data = in.readHashMap(getClass().getClassLoader());
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	public Map getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Response{" +
				"code=" + code +
				", error='" + error + '\'' +
				", data=" + data +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(error);
		dest.writeMap(data);
	}

	public static final Creator<Response> CREATOR = new Creator<Response>() {
		@Override
		public Response createFromParcel(Parcel in) {
			return new Response(in);
		}

		@Override
		public Response[] newArray(int size) {
			return new Response[size];
		}
	};

	public static final class ResponseBuilder {
		private String module;
		private String method;
		private String signature;

		public int code;
		public String error;
		public Map data;

		public final Response build() {
			return new Response(module, method, signature, code, error, data);
		}
	}
}
