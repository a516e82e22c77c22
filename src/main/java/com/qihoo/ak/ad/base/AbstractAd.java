/*
 * Serves as the shared base for ad loaders. It holds the ad space id and type from the
 * constructor, optional request settings that subclasses set (info type, timeouts, size), and test
 * parameters set through IRequest. load copies all of these, together with global settings from
 * AdDialogFactory.INSTANCE, into an AdRequest and runs it on an AdRequestTask. The task reports
 * back to this object as its AdRequestListener2, whose callbacks subclasses implement.
 */
package com.qihoo.ak.ad.base;

import com.qihoo.ak.ad.base.callback.IAdFailed;
import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.NetworkTimeouts;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.request.AdRequest;
import com.qihoo.ak.request.AdRequestListener2;
import com.qihoo.ak.net.AdRequestTask;

import java.util.List;
import com.qihoo.ak.utils.ServerAddress;

public abstract class AbstractAd implements IRequest, AdRequestListener2 {

    protected String mAdSpaceId;

    private int mAdType;

    private AdInfoType mAdInfoType;

    /**
     * The timeout defaults come from NetworkTimeouts; subclasses may replace them, but only before
     * load, which reads them once.
     */
    private int mReadTimeout = NetworkTimeouts.writeTimeout;

    private int mConnectTimeout = NetworkTimeouts.callTimeout;

    private AdSize mAdSize;

    /**
     * The test fields keep 0 or null until their setters are called, and load passes them on
     * unchanged.
     */
    private int mTestAdNum;

    private int mTestAdType;

    private String mTestAdSize;

    public AbstractAd(String adSpaceId, int adType) {
        this.mAdSpaceId = adSpaceId;
        this.mAdType = adType;
    }

    protected void setAdInfoType(AdInfoType adInfoType) {
        mAdInfoType = adInfoType;
    }

    protected void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    protected void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    protected void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    @Override
    public void setTestAdNum(int testAdNum) {
        mTestAdNum = testAdNum;
    }

    @Override
    public void setTestAdType(int testAdType) {
        mTestAdType = testAdType;
    }

    @Override
    public void setTestAdSize(String testAdSize) {
        mTestAdSize = testAdSize;
    }

    /**
     * Returns true and reports AD_EMPTY through iLoadFail, when it is non-null, if the list has no
     * entries. infos itself must be non-null, because size() is called on it directly.
     */
    protected boolean isAdEmpty(List<?> infos, IAdFailed iLoadFail) {
        if (infos.size() == 0) {
            if (iLoadFail != null) {
                iLoadFail.onRequestFailed(ErrorCode.AD_EMPTY.getErrorCode(), ErrorCode.AD_EMPTY.getErrorMsg());
            }
            return true;
        }
        return false;
    }

    /**
     * Builds and starts one request for adNum ads, using the current values of the fields.
     */
    protected void load(int adNum) {
        // If the factory is not initialized, the request fails at once through this object's own
        // onRequestFailed with INIT_MISS, and no task is started.
        if (!AdDialogFactory.INSTANCE.initialized.get()) {
            Logger2.v(ErrorCode.INIT_MISS.describe());
            onRequestFailed(null,
                ErrorCode.INIT_MISS.getErrorCode(),
                ErrorCode.INIT_MISS.getErrorMsg());
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        String baseUrl;
        if (AdDialogFactory.INSTANCE.isTestAd) {
            baseUrl = (AdDialogFactory.INSTANCE.secure ? "https://" : "http://")
                + AdDialogFactory.INSTANCE.testAdServerHost + "/adsdk?pver=4";
        } else {
            baseUrl = (AdDialogFactory.INSTANCE.secure ? "https://" : "http://")
                + AdDialogFactory.INSTANCE.adServerHost + "/adsdk?pver=4";
        }
        builder = builder.setBaseUrl(ServerAddress.of(baseUrl))
            .setAdSpaceId(mAdSpaceId)
            .setAdType(mAdType)
            .setAdCount(adNum)
            .setAdSize(mAdSize)
            .setInfoType(mAdInfoType)
            .setSecure(AdDialogFactory.INSTANCE.secure)
            .setChannelId(AdDialogFactory.INSTANCE.channelId)
            .setAppChannel(AdDialogFactory.INSTANCE.appChannel)
            .setMaxRetry(mReadTimeout)
            .setRetryInterval(mConnectTimeout)
            .setTestMode(AdDialogFactory.INSTANCE.isTestAd)
            .setAdNum(mTestAdNum)
            .setAdSizeParam(mTestAdSize)
            .setAdTypeCode(mTestAdType);

        AdRequest request = new AdRequest(builder);
        // Passing this as the listener routes the result or failure back to the subclass's
        // AdRequestListener2 methods.
        new AdRequestTask(request, this).execute();
    }
}
