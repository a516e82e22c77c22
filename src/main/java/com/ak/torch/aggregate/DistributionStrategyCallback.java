/*
 * Receives the fetched aggregation strategy for a DistributionAggregator. A null strategy with
 * result code 4 ends the request through failWithCode, using a default message when the given one
 * is empty. Otherwise it stores the strategy, result code and elapsed time on the aggregator, lets
 * a registered self-check service inspect the strategy, and calls dispatchTasks.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.ICheckService;

final class DistributionStrategyCallback implements
        StrategyRequester.StrategyCallback {

    private DistributionAggregator aggregator;

    DistributionStrategyCallback(DistributionAggregator aggregator) {
        this.aggregator = aggregator;
    }

    @Override
    public final void onStrategyResult(Strategy strategy, int resultCode, int code,
                                       String message, long elapsedTime) {

        if (strategy == null && resultCode == 4) {
            AkLogUtils.debug(
                    "DistributionStrategy ：   <------------------------ 策略拉取失败，本次聚合广告请求结束 <---------------------------   ");
            this.aggregator.failWithCode(null, code,
                    message.isEmpty() ? "拉取聚合广告位策略失败" : message);
            return;
        }
        AkLogUtils.debug(
                "DistributionStrategy ：   <------------------------ 策略拉取成功, 开始执行聚合策略 <---------------------------   ");

        // These fields must be set before dispatchTasks, which reads strategy and copies
        // resultCode and elapsedTime into every mark; a null strategy with another code ends there
        // with the no-supported-platform failure.
        aggregator.strategy = strategy;
        aggregator.resultCode = resultCode;
        aggregator.elapsedTime = elapsedTime;

        BaseService checkService = AkSystem.getService("self_check");
        if (null != checkService) {
            ((ICheckService) checkService).check_Strategy(aggregator.reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    strategy, aggregator.reqInfo.getDisplayType());
        }
        aggregator.dispatchTasks();
    }

}
