/*
 * Describes one remote method call (module name, method name, signature and argument array) and
 * carries it through a Parcel. Instances are created only through RequestBuilder, whose public
 * fields are copied into an immutable Request. Null args become a shared empty array.
 */
package com.qihoo.messenger.internal.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Request implements Parcelable {

	private static final Object[] EMPTY = new Object[0];

	private final String module;
	private final String method;
	private final Object[] args;
	private final String signature;


	private Request(String module, String method, Object[] args,
	                String signature) {
		this.module = module;
		this.method = method;
		// Sharing one zero-length array keeps getArgs from returning null for requests built
		// locally.
		this.args = null == args ? EMPTY : args;
		this.signature = signature;
	}

	private Request(Parcel in) {
		module = in.readString();
		method = in.readString();
		// The order must mirror writeToParcel: module, method, signature, then args.
		signature = in.readString();
		// Arguments are read with this class's loader, so custom Parcelable arguments must be
		// loadable from it.
		args = in.readArray(getClass().getClassLoader());
	}

	public String getModule() {
		return module;
	}

	public String getMethod() {
		return method;
	}

	public String getSignature() {
		return signature;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "Request{" +
				"module='" + module + '\'' +
				", method='" + method + '\'' +
				", signature='" + signature + '\'' +
				", args=" + Arrays.toString(args) +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(module);
		dest.writeString(method);
		dest.writeString(signature);
		dest.writeArray(args);
	}

	public static final Creator<Request> CREATOR = new Creator<Request>() {
		@Override
		public Request createFromParcel(Parcel in) {
			return new Request(in);
		}

		@Override
		public Request[] newArray(int size) {
			return new Request[size];
		}
	};

	public static RequestBuilder builder() {
		return new RequestBuilder();
	}


	public static final class RequestBuilder {
		public String module;
		public String method;
		public String signature;
		public Object[] args;

		private RequestBuilder() {

		}

		public final Request build() {
			return new Request(module, method, args, signature);
		}
	}
}
