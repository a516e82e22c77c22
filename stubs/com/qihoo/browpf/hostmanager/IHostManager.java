// Stand-in for the browser's host-manager service interface (com.qihoo.browpf.hostmanager.IHostManager, an AIDL
// interface the host publishes as the global binder "local_host_manager"): the host's id of a resource a plug-in
// names. Written as aidl writes such an interface: Stub (the host side) and a Proxy that marshals over the binder.
package com.qihoo.browpf.hostmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostManager extends IInterface {

    int getResourceId(int resId, String pluginPackageName) throws RemoteException;

    abstract class Stub extends Binder implements IHostManager {
        private static final String DESCRIPTOR = "com.qihoo.browpf.hostmanager.IHostManager";
        static final int TRANSACTION_getResourceId = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHostManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHostManager) {
                return (IHostManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getResourceId:
                    data.enforceInterface(DESCRIPTOR);
                    int id = getResourceId(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IHostManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getResourceId(int resId, String pluginPackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resId);
                    data.writeString(pluginPackageName);
                    remote.transact(TRANSACTION_getResourceId, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
