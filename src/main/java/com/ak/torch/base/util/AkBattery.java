package com.ak.torch.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

/**
 * 电池状态监听（电量、是否充电）
 */
public final class AkBattery extends BroadcastReceiver {
    private static volatile AkBattery sInstance;

    private int level = -1;
    private boolean charging;

    private AkBattery() {
        try {
            Intent sticky = ApplicationHelper.getAppContext()
                    .registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                onReceive(ApplicationHelper.getAppContext(), sticky);
            }
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
    }

    public static AkBattery getInstance() {
        if (sInstance == null) {
            synchronized (AkBattery.class) {
                if (sInstance == null) {
                    sInstance = new AkBattery();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        AkLogUtils.debug("AkBattery level: " + level + " charging: " + charging);
    }
}
