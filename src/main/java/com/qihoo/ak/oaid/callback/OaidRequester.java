package com.qihoo.ak.oaid.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.log.Logger2;

/**
 * 华为设备的 OAID：绑定 HMS 的 OpenDeviceIdentifierService 读取，读不到时回调空串
 */
public final class OaidRequester {
    private static final String SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";
    private static final String SERVICE_PACKAGE = "com.huawei.hwid";
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private static final int TRANSACTION_GET_OAID = 1;

    private final Context context;

    public OaidRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void request(OaidListener listener) {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        OaidConnection connection = new OaidConnection(context, listener);
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Logger2.e2(e);
        }
        if (!bound) {
            listener.onOaidLoaded("");
        }
    }

    static String readOaid(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_OAID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    static final class OaidConnection implements ServiceConnection {
        private final Context context;
        private final OaidListener listener;

        OaidConnection(Context context, OaidListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            TaskExecutor.execute(new ReadTask(this, service));
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    static final class ReadTask extends PrioritizedTask<Object> {
        private final OaidConnection connection;
        private final IBinder binder;

        ReadTask(OaidConnection connection, IBinder binder) {
            super("hms_oaid", 1);
            this.connection = connection;
            this.binder = binder;
        }

        @Override
        public final Object call() {
            String oaid = "";
            try {
                String value = readOaid(binder);
                if (value != null) {
                    oaid = value;
                }
            } catch (Throwable e) {
                Logger2.e2(e);
            }
            try {
                connection.context.unbindService(connection);
            } catch (Throwable ignore) {
            }
            connection.listener.onOaidLoaded(oaid);
            return null;
        }
    }
}
