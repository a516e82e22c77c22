/*
 * Tracks whether one ad source has been set up, and wraps the subclass's asynchronous setup in two
 * entry points: one that takes a callback, and one that blocks for up to one second waiting on
 * that callback. Both reach onAdSourceInit only while isInit is false. Once a success callback
 * sets the flag, later calls answer at once. The flag given to isDebug is read at each setup
 * attempt, so it must be set before onInit to take effect.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.content.Context;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class AbstractAdSourceInitServiceImpl implements AdSourceInitService {
    /**
     * Only a success callback sets this. A failure leaves it false, so the next call tries setup
     * again.
     */
    boolean isInit = false;
    private boolean isDebug = false;

    /**
     * Tag
     *
     * @return Tag
     */
    @Override
    public final String getTag() {
        // Requester classes look up this service under the same "plInitService" plus source id
        // string.
        return "plInitService" + getAdSourceId();
    }

    @Override
    public final void isDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public final boolean onInit(Context pActivity, String pAppId, String pAppKey) {

        if (this.isInit) {
            return true;
        }

        // The count is one, so whichever callback fires first releases the wait. If the callback
        // runs on this thread before await, await returns at once.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.onInit(pActivity, pAppId, pAppKey, new InitCallback() {
            @Override
            public void onInitSuccess() {
                isInit = true;
                countDownLatch.countDown();
            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
                countDownLatch.countDown();
            }
        });
        try {
            // After 1000 ms this returns false, even if setup later succeeds and sets isInit. An
            // interrupt is logged and also ends the wait.
            countDownLatch.await(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            AkLogUtils.debug(t);
        }
        return this.isInit;
    }

    @Override
    public final void onInit(Context pActivity, String pAppId, String pAppKey, InitCallback callback) {
        // The source is already set up, so success is reported without calling the subclass again;
        // a null callback is allowed.
        if (isInit) {
            if (null != callback) {
                callback.onInitSuccess();
            }
            return;
        }

        // The debug flag's value at the moment of this call is what onAdSourceInit receives.
        this.onAdSourceInit(pActivity, pAppId, pAppKey, isDebug, new InitCallback() {

            @Override
            public void onInitSuccess() {
                //初始化成功
                isInit = true;
                if (null != callback) {
                    callback.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onInitFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * The blocking onInit only finishes before its timeout if this invokes one of the callback
     * methods.
     */
    protected abstract void onAdSourceInit(Context pActivity, String pAppId, String pAppKey, boolean isDebug, InitCallback callback);

    @Override
    public final boolean isInit() {
        return isInit;
    }

    /**
     * 安全获取class
     *
     * @param pClassName             className
     * @param pNoClassExceptionError 异常信息
     * @return class or null
     */
    public final Class<?> getClass(String pClassName, String pNoClassExceptionError) {
        try {
            // Catching Throwable also covers linkage errors during loading. The caller gets null,
            // and only the given message is logged.
            return Class.forName(pClassName);
        } catch (Throwable t) {
            AkLogUtils.debug(pNoClassExceptionError);
        }
        return null;
    }
}
