package com.qihoo360.newssdkad.download;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 宿主的下载代理服务（com.qihoo.browser.homepage.news.DownloadDelegateService）的 Binder 接口：
 * 插件把广告应用的下载、暂停、取消和应用详情交给宿主去做。
 */
public interface IAdDownloadDelegateService extends IInterface {

    void startDownload(String downloadId, Bundle params) throws RemoteException;

    void pauseDownload(String downloadId, Bundle params) throws RemoteException;

    void cancelDownload(String downloadId, Bundle params) throws RemoteException;

    boolean openAppDetail(String downloadId, Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IAdDownloadDelegateService {
        private static final String DESCRIPTOR = "com.qihoo360.newssdkad.download.IAdDownloadDelegateService";
        static final int TRANSACTION_startDownload = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_pauseDownload = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancelDownload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_openAppDetail = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdDownloadDelegateService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAdDownloadDelegateService) {
                return (IAdDownloadDelegateService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_startDownload || code > TRANSACTION_openAppDetail) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String downloadId = data.readString();
            Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            switch (code) {
                case TRANSACTION_startDownload:
                    startDownload(downloadId, params);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseDownload:
                    pauseDownload(downloadId, params);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelDownload:
                    cancelDownload(downloadId, params);
                    reply.writeNoException();
                    return true;
                default:
                    boolean result = openAppDetail(downloadId, params);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
            }
        }

        private static final class Proxy implements IAdDownloadDelegateService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, String downloadId, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(downloadId);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void startDownload(String downloadId, Bundle params) throws RemoteException {
                call(TRANSACTION_startDownload, downloadId, params).recycle();
            }

            @Override
            public void pauseDownload(String downloadId, Bundle params) throws RemoteException {
                call(TRANSACTION_pauseDownload, downloadId, params).recycle();
            }

            @Override
            public void cancelDownload(String downloadId, Bundle params) throws RemoteException {
                call(TRANSACTION_cancelDownload, downloadId, params).recycle();
            }

            @Override
            public boolean openAppDetail(String downloadId, Bundle params) throws RemoteException {
                Parcel reply = call(TRANSACTION_openAppDetail, downloadId, params);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
