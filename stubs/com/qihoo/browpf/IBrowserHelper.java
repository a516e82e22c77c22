// Stand-in for the browser's helper service interface (com.qihoo.browpf.IBrowserHelper, an AIDL interface the host
// publishes as a binder): theme mode, night mode and its brightness, theme color, each for a caller id. Written as
// aidl writes such an interface: Stub (the host side) and a Proxy that marshals calls over the binder.
package com.qihoo.browpf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBrowserHelper extends IInterface {

    void setThemeMode(long id, int mode, String themeColor) throws RemoteException;

    boolean isNightMode(long id) throws RemoteException;

    int getNightModeBrightnessValue(long id) throws RemoteException;

    void setNightModeBrightnessValue(long id, int value) throws RemoteException;

    String getThemeColor(long id) throws RemoteException;

    abstract class Stub extends Binder implements IBrowserHelper {
        private static final String DESCRIPTOR = "com.qihoo.browpf.IBrowserHelper";
        static final int TRANSACTION_setThemeMode = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isNightMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getNightModeBrightnessValue = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setNightModeBrightnessValue = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getThemeColor = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBrowserHelper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBrowserHelper) {
                return (IBrowserHelper) local;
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
                case TRANSACTION_setThemeMode:
                    data.enforceInterface(DESCRIPTOR);
                    setThemeMode(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isNightMode:
                    data.enforceInterface(DESCRIPTOR);
                    boolean nightMode = isNightMode(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(nightMode ? 1 : 0);
                    return true;
                case TRANSACTION_getNightModeBrightnessValue:
                    data.enforceInterface(DESCRIPTOR);
                    int brightness = getNightModeBrightnessValue(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(brightness);
                    return true;
                case TRANSACTION_setNightModeBrightnessValue:
                    data.enforceInterface(DESCRIPTOR);
                    setNightModeBrightnessValue(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getThemeColor:
                    data.enforceInterface(DESCRIPTOR);
                    String color = getThemeColor(data.readLong());
                    reply.writeNoException();
                    reply.writeString(color);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IBrowserHelper {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setThemeMode(long id, int mode, String themeColor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeInt(mode);
                    data.writeString(themeColor);
                    remote.transact(TRANSACTION_setThemeMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isNightMode(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(TRANSACTION_isNightMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getNightModeBrightnessValue(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(TRANSACTION_getNightModeBrightnessValue, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setNightModeBrightnessValue(long id, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeInt(value);
                    remote.transact(TRANSACTION_setNightModeBrightnessValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getThemeColor(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(TRANSACTION_getThemeColor, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
