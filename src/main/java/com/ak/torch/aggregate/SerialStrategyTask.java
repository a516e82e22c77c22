/*
 * Requests the configured spaces one at a time in list order, moving to the next only after the
 * current one fails. The first success is forwarded to the listener at once with mode 1. When the
 * last space fails, the errors gathered in buffer are reported as a single failure. currentIndex
 * is the only progress state.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.loader.AdRequester;
import com.ak.torch.loader.RequestCallback;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

import java.util.ArrayList;

/**
 * 启动串行模式聚合任务
 * 在串行方式下 聚合任务只需要监听任务回调即可
 */
public final class SerialStrategyTask<T> extends AbstractAggregator<T> implements RequestCallback<T> {
    /**
     * Index into spaces of the request in flight; it only grows.
     */
    private int currentIndex = 0;

    public SerialStrategyTask(ArrayList<Strategy.PlSpace> spaces, int position) {
        super(spaces, position);
        if (AkLogUtils.DEBUG) {
            for (Strategy.PlSpace so : spaces)
                AkLogUtils.debug("StrategySerialTask StrategySerialTask " + so.plId + " : " + so.plSpaceId);
        }
    }

    @Override
    public final synchronized void start(ReqInfo reqInfo, TaskObserver<T> listener) {
        if (started) return;
        super.start(reqInfo, listener);
        requestCurrent(reqInfo);
    }

    //请求当前的广告位 由于是串行方式下进行的 当前任务成功就回调listener成功
    //当前任务失败 就请求下一个 如果没有未完成的任务了 就失败
    private void requestCurrent(ReqInfo reqInfo) {
        AdRequester adRequester = new AdRequester();
        AkLogUtils.debug("StrategySerialTask requestAd " + spaces.get(currentIndex).plSpaceId);
        adRequester.requestAd(spaces.get(currentIndex), reqInfo, this);
    }

    @Override
    public final void onSpaceSuccess(Strategy.PlSpace plSpace, T data, int cpm, IAdRequester requester) {
        //有广告返回就成功
        listener.onTaskResult(new TaskResult<>(1, new Result(cpm, data), "", 1, requester, plSpace));
    }

    @Override
    public final void onSpaceFailed(Strategy.PlSpace plSpace, ReqInfo reqInfo, int code, String message) {
        //拼接下error信息
        buffer.append("plId:").append(reqInfo.getAdSourceInfo().getAdSourceId()).append(",errorCode:").append(code).append(",errorMsg:").append(message).append(",");
        //如果当前index小于整体size -1 那就继续请求下一个
        if (currentIndex < spaces.size() - 1) {
            currentIndex++;
            requestCurrent(reqInfo);
        } else {
            //如果没有下一个了 就结束串行模式的聚合
            //清理错误信息尾部的逗号
            if (buffer.length() > 0) buffer.deleteCharAt(buffer.length() - 1);
            // requester is null because no ad was filled.
            listener.onTaskResult(new TaskResult<T>(0, null, buffer.toString(), 1, null, plSpace));
        }
    }

    @Override
    public final void execute() {
        AkLogUtils.debug("StrategySerialTask getResult has cancel " + (listener == null));
        if (spaces.size() > 0) {
            Strategy.PlSpace so = spaces.get(0);
            // Records a timeout error under the first space's plId, whichever space was in flight,
            // then reports failure.
            buffer.append("plId:").append(so.plId).append(",errorCode:11040001,errorMsg:time_out,");
            listener.onTaskResult(new TaskResult<>(0, null, buffer.toString(), 1, null, spaces.get(0)));
        }
    }
}
