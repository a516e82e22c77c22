/*
 * Immutable record that a strategy task passes to its TaskObserver. It carries a result code (1
 * for success, 0 for failure), the chosen Result or null, an error text, the mode tag 1 or 3, the
 * requester passed to the caller, and the space it came from.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

/**
 * 任务结果
 */
final class TaskResult<T> {
    //结果码
    private final int code;
    //广告数据
    private final AbstractAggregator<T>.Result ecpmAd;
    //错误信息
    private final String message;
    //任务模式
    private final int finishSign;
    //广告请求器
    private final IAdRequester requester;
    //对应的广告位
    private final Strategy.PlSpace space;

    /**
     * finishSign is the mode tag chosen by the calling task; it is not read from the space.
     */
    public TaskResult(int code, AbstractAggregator<T>.Result ecpmAd, String message, int finishSign, IAdRequester requester, Strategy.PlSpace space) {
        this.code = code;
        this.ecpmAd = ecpmAd;
        this.message = message;
        this.finishSign = finishSign;
        this.requester = requester;
        this.space = space;
    }

    public final int getCode() {
        return code;
    }

    public final AbstractAggregator<T>.Result getEcpmAd() {
        return ecpmAd;
    }

    public final String getMessage() {
        return message;
    }

    public final Strategy.PlSpace getSpace() {
        return space;
    }

    public final IAdRequester getRequester() {
        return requester;
    }
}
