/*
 * Defines a one-method Binder interface that sends a Request to another process and returns its
 * Response. Stub is the receiving side: onTransact unpacks a Request, runs call on the local
 * implementation and writes the result back. asInterface hands callers either that local object or
 * a Proxy that marshals the same call over the IBinder. Both sides encode a nullable Parcelable as
 * a 0/1 presence flag followed by its fields, so the two sides must agree on that layout. A
 * process-wide default implementation, set once, answers calls that transact does not handle.
 */
package com.qihoo.messenger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

public interface Channel extends IInterface {
	Response call(Request request) throws RemoteException;

	abstract class Stub extends Binder implements Channel {
		private static final String DESCRIPTOR = "com.qihoo.messenger.Channel";

		static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}


		public static Channel asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A Stub in the same process is returned as is, so calls to it skip Parcel
			// marshalling.
			if (iin != null && iin instanceof Channel) {
				return (Channel) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
		                          int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_call:
					data.enforceInterface(DESCRIPTOR);
					// The int flag written by Proxy.call tells whether a Request follows; 0 passes
					// null to call.
					Request _arg0 = data.readInt() != 0 ? Request.CREATOR.createFromParcel(data) : null;
					Response result = this.call(_arg0);
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}


		public static boolean setDefaultImpl(Channel impl) {
			// Only the first non-null implementation is kept; later calls return false and change
			// nothing.
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}


		public static Channel getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		static class Proxy implements Channel {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}


			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}


			public Response call(Request request) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Response _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (request != null) {
						_data.writeInt(1);
						request.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
					// When transact returns false, the default implementation, if one is set,
					// handles the request locally instead of the reply being read.
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().call(request);
					}
					_reply.readException();
					if (0 != _reply.readInt()) {
						_result = Response.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					// Both Parcels go back to the pool even when transact or unmarshalling throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public static Channel sDefaultImpl;
		}
	}


	class Default implements Channel {
		public Response call(Request request) {
			return null;
		}


		public IBinder asBinder() {
			return null;
		}
	}
}
