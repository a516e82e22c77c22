package com.ak.torch.task;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.net.AkBaseRequestProperty;
import com.ak.torch.base.net.AkHttpBase;
import com.ak.torch.base.net.AkHttpPost;
import com.ak.torch.base.net.AkOnRequestListener;
import com.ak.torch.base.task.AkTask;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.report.DeviceInfoJson;
import com.ak.torch.shell.AdSourceInitializer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qihoo.ak.utils.ServerAddress;

/**
 * 拉取广告平台配置（[{pl_id, appkey, mintegral_app_key}]）写入 SDKPath.getTorchConfigDFile()，再初始化这些平台；
 * 设了 mock 平台配置时直接初始化
 */
public final class ProfileConfigTask extends AkTask implements AkOnRequestListener {

    private ProfileConfigTask() {
    }

    public static void schedule() {
        AkTaskService.getInstance().register(new ProfileConfigTask());
    }

    @Override
    protected final void hookRun() {
        if (SDKConfig.sMockStrategy != null) {
            // TorchAd.setMockStrategy(JSONArray) 给出的平台配置，不请求服务器
            initAdSources();
            return;
        }
        try {
            DeviceInfoJson json = new DeviceInfoJson();
            json.fillDeviceInfo();
            json.put("agappkey", SDKConfig.APPKEY);
            AkBaseRequestProperty property = new AkBaseRequestProperty(ServerAddress.of(SDKConfig.sProfileUrl), json.toString());
            property.setWorkName("torch_profile");
            new AkHttpPost(property).setOnRequestListener(this).start();
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
    }

    @Override
    public final void OnRequestListenerSuccess(AkHttpBase akHttpRequest, int responseCode, byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            JSONArray platforms = json.optJSONArray("data");
            if (json.optInt("code", -1) != 0 || platforms == null) {
                AkLogUtils.debug("ProfileConfigTask no platform config: " + json);
                return;
            }
            AkFileUtils.writeStringToFile(new File(SDKPath.getTorchConfigDFile()), platforms.toString(), false);
            initAdSources();
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
    }

    private static void initAdSources() {
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdSourceInitializer.initAdSources();
            }
        });
    }

    @Override
    public final void OnRequestListenerFailed(AkHttpBase akHttpRequest, int responseCode) {
        AkLogUtils.debug("ProfileConfigTask failed " + responseCode);
    }

    @Override
    public final void OnRequestListenerRetry(AkHttpBase akHttpRequest, int retryCount, int maxRetryCount) {
    }

    @Override
    public final void OnRequestListenerException(AkHttpBase akHttpRequest, Throwable throwable, String errorMsg) {
        AkLogUtils.debug("ProfileConfigTask exception " + errorMsg);
    }
}
