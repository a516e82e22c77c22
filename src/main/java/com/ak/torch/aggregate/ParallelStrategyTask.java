/*
 * Requests ads from every configured space at once and hands one outcome to the observer. Under
 * finish_sign 1 the first success ends the task. Under finish_sign 3, spaces with a nonzero ro are
 * sorted by their estimate zjs*zk, while spaces with ro of zero feed a running maximum of reported
 * ecpm. The task ends early once that maximum is at least the best remaining estimate. Callbacks
 * and the finishing path synchronize on the task, and reset nulls the listener so every later
 * callback returns early. Requesters from successful spaces are cancelled on reset unless one was
 * first handed out in the result.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.loader.AdRequester;
import com.ak.torch.loader.RequestCallback;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动并行模式聚合任务
 */
public final class ParallelStrategyTask<T> extends AbstractAggregator<T> implements RequestCallback<T> {
    /**
     * Per-space value used by finish_sign 3. start seeds it with the estimate zjs*zk, and
     * onSpaceSuccess replaces that with the reported ecpm plus ad data. finishTask scans it for
     * the best entry that holds data.
     */
    private final HashMap<Strategy.PlSpace, Result> ecpmSpaces = new HashMap<>();
    /**
     * Spaces with a nonzero ro, sorted by estimate in descending order. Failed spaces are removed,
     * so peek returns the highest estimate among spaces that have not failed.
     */
    private final LinkedList<Strategy.PlSpace> realTimeSpaces = new LinkedList<>();
    /**
     * Spaces with ro of zero that have not answered yet; each success or failure removes its
     * space.
     */
    private final LinkedList<Strategy.PlSpace> pendingSpaces = new LinkedList<>();
    /**
     * Requesters from successful spaces, kept so reset can cancel them. The delivered space's
     * requester is removed before reset runs, so it is not cancelled.
     */
    private final ConcurrentHashMap<Strategy.PlSpace, IAdRequester> requesters = new ConcurrentHashMap<>();
    /**
     * Counts successes and failures alike; checkResult compares it with spaces.size() to tell when
     * every request has answered.
     */
    private int finishedCount;
    /**
     * Best result so far among ro-zero spaces; its position field holds the ecpm.
     */
    private Result maxEcpmAd;
    private Strategy.PlSpace maxEcpmSpace;
    /**
     * Read from the first space only, so every space is run under that one mode.
     */
    private int finishSign;
    private Long startTime;

    public ParallelStrategyTask(ArrayList<Strategy.PlSpace> spaces, int position) {
        super(spaces, position);
    }

    @Override
    public final synchronized void start(ReqInfo reqInfo, TaskObserver<T> listener) {
        // started is kept by the base class and blocks a second start.
        if (started) return;
        startTime = System.currentTimeMillis();
        super.start(reqInfo, listener);
        AdRequester adRequester = new AdRequester();
        // Needs a non-empty spaces list, since get(0) throws otherwise.
        finishSign = spaces.get(0).finish_sign;
        AkLogUtils.debug("StrategyParallelTask requestAd position: " + position + " ,finish_sign: " + finishSign);
        //finish_sign 3：按ecpm结束
        if (finishSign == 3) {
            for (Strategy.PlSpace space : spaces) {
                AkLogUtils.debug("StrategyParallelTask plId: " + space.plId + " ,spaceId: " + space.plSpaceId + " ,ro: " + space.ro + " ,zjs: " + space.zjs + " .zk: " + space.zk);
                if (space.ro != 0) {
                    realTimeSpaces.offer(space);
                } else {
                    pendingSpaces.add(space);
                }
                // The estimate is truncated to int, e.g. zjs 300 with zk 0.8 seeds 240.
                ecpmSpaces.put(space, new Result((int) (space.zjs * space.zk)));
            }
        }
        //对拉取到的本地策略按照ecpm由高到底排序
        sortRealTimeSpaces();
        // Iterates a copy because a callback arriving during this loop can end the task, and reset
        // then clears spaces.
        for (Strategy.PlSpace space : new ArrayList<>(spaces)) {
            adRequester.requestAd(space, reqInfo, this);
        }
    }

    /**
     * 将聚合的广告按照ecpm由高到低排序
     */
    private void sortRealTimeSpaces() {
        if (realTimeSpaces.size() == 0) {
            AkLogUtils.debug("StrategyParallelTask no need sortSpaces");
            return;
        }
        AkLogUtils.debug("StrategyParallelTask sortSpaces");
        // Sorting by zjs*zk descending is what makes checkResult's peek return the best remaining
        // estimate.
        Collections.sort(realTimeSpaces, new SpaceEcpmComparator(this));
        if (AkLogUtils.DEBUG) {
            for (Strategy.PlSpace space : realTimeSpaces) {
                AkLogUtils.debug("StrategyParallelTask spaceId " + space.plSpaceId + " ,cpm: " + space.zjs * space.zk);
            }
        }
    }

    /**
     * Nulling listener makes isCancelled true, and clearing spaces turns execute into a no-op.
     * Every requester still in the map is then cancelled and removed.
     */
    private void reset() {
        synchronized (this) {
            AkLogUtils.debug("StrategyParallelTask    task  position is :" + position + ",  本次任务请求耗时： " + (System.currentTimeMillis() - startTime) + " ms");
            listener = null;
            spaces.clear();
            if (requesters.size() > 0) {
                Iterator<Strategy.PlSpace> iterator = requesters.keySet().iterator();
                while (iterator.hasNext()) {
                    Strategy.PlSpace space = iterator.next();
                    AkLogUtils.debug("StrategyParallelTask plid: " + space.plId + "  plSpaceId " + space.plSpaceId + " cancel");
                    requesters.get(space).cancel();
                    iterator.remove();
                }
            }
        }
    }

    private synchronized boolean isCancelled() {
        return listener == null;
    }

    @Override
    public final void onSpaceSuccess(Strategy.PlSpace space, T data, int cpm, IAdRequester requester) {
        synchronized (this) {
            if (isCancelled()) return;
            // Scales the reported cpm by the space's zk, e.g. cpm 200 with zk 0.8 gives 160.
            int ecpm = (int) (cpm * space.zk);
            finishedCount++;
            if (requester != null) {
                requesters.put(space, requester);
            }
            AkLogUtils.debug("StrategyParallelTask onAdSpaceRequestSuccess spaceId: " + space.plSpaceId + " ,cpm: " + ecpm);
            //finish_sign 1：按时间结束，结果码 1 表示成功
            if (finishSign == 1) {
                AkLogUtils.debug("StrategyParallelTask onAdSpaceRequestSuccess finish_sign=time call success");
                // In time mode any success ends the task. Removing this space's requester passes
                // it to the caller and keeps reset from cancelling it.
                TaskResult taskResult = new TaskResult<>(1, new Result(ecpm, data), "", 1, requesters.remove(space), space);
                listener.onTaskResult(taskResult);
                reset();
                return;
            }

            //时间模式下 不需要存储ECPM 并且不存在实时去价的过程 任意一家成功就可以结束回调
            ecpmSpaces.put(space, new Result(ecpm, data));
            AkLogUtils.debug("StrategyParallelTask saveAd spaceId: " + space.plSpaceId + " ,cpm: " + ecpm);

            //当前广告位仍在待完成队列中时，比较并记录ecpm最高的广告
            if (pendingSpaces.remove(space)) {
                //如果广告收入最高的广告是null，就把第一个成功的广告设置为最高的
                if (maxEcpmAd == null) {
                    maxEcpmAd = new Result(ecpm, data);
                    maxEcpmSpace = space;
                    AkLogUtils.debug("StrategyParallelTask new max spaceId: " + space.plSpaceId + " ,cpm: " + maxEcpmAd.position);
                } else if (ecpm > maxEcpmAd.position) {
                    maxEcpmAd = new Result(ecpm, data);
                    maxEcpmSpace = space;
                    AkLogUtils.debug("StrategyParallelTask replace max spaceId: " + space.plSpaceId + " ,cpm: " + maxEcpmAd.position);
                }
                AkLogUtils.debug("StrategyParallelTask current real ecpm max cpm: " + maxEcpmAd.position);
            }
            checkResult(space);
        }
    }

    @Override
    public final synchronized void onSpaceFailed(Strategy.PlSpace space, ReqInfo reqInfo, int code, String message) {
        if (isCancelled()) return;
        //拼接下error信息
        buffer.append("plId:").append(reqInfo.getAdSourceInfo().getAdSourceId()).append(",errorCode:").append(code).append(",errorMsg:").append(message).append(",");
        // Failures count toward completion, just as successes do.
        finishedCount++;
        // Dropping the failed space from both queues lets peek move on to the next best estimate.
        realTimeSpaces.remove(space);
        pendingSpaces.remove(space);
        AkLogUtils.debug("StrategyParallelTask onRequestFailed placeId: " + space.plSpaceId + " ,code: " + code + " ,msg: " + message);
        checkResult(space);
    }

    private synchronized void checkResult(Strategy.PlSpace space) {
        //所有请求都已经结束，看广告填充的结果
        if (finishedCount == spaces.size()) {
            AkLogUtils.debug("StrategyParallelTask handleResult all finish");
            finishTask(space);
            return;
        }

        //所有需要实时去价的平台完成，那么取出的价格就是准确无误的
        if (pendingSpaces.size() == 0 && realTimeSpaces.size() > 0) {
            AkLogUtils.debug("StrategyParallelTask all real time ecpm space over");
            if (maxEcpmAd != null) {
                AkLogUtils.debug("StrategyParallelTask real time max ecpm: " + maxEcpmAd.position + " ,no real time max ecpm: " + ecpmSpaces.get(realTimeSpaces.peek()).position);
                //实时取价的最高ecpm不低于另一队列的最高ecpm，就结束当前任务 把最高ecpm的广告发送下去
                if (maxEcpmAd.position >= ecpmSpaces.get(realTimeSpaces.peek()).position) {
                    AkLogUtils.debug("StrategyParallelTask call success ");
                    //通知父任务回调当前请求成功
                    listener.onTaskResult(new TaskResult<>(1, maxEcpmAd, null, 3, requesters.remove(maxEcpmSpace), maxEcpmSpace));
                    reset();
                } else {
                    //否则返回另一队列中ecpm最高且已填充的广告
                    AkLogUtils.debug("StrategyParallelTask no real time ecpm ad: " + ecpmSpaces.get(realTimeSpaces.peek()).data);
                    if (ecpmSpaces.get(realTimeSpaces.peek()).data != null) {
                        AkLogUtils.debug("StrategyParallelTask call success ");
                        listener.onTaskResult(new TaskResult<>(1, ecpmSpaces.get(realTimeSpaces.peek()), null, 3, requesters.remove(realTimeSpaces.peek()), realTimeSpaces.peek()));
                        reset();
                    }
                }
            }
        }
    }

    //结束任务 要么回调失败，要么成功
    private void finishTask(Strategy.PlSpace space) {
        synchronized (this) {
            // A finish requested after reset returns here without a second callback.
            if (isCancelled()) return;
            //清理错误信息尾部的逗号
            if (buffer.length() > 0)
                buffer.deleteCharAt(buffer.length() - 1);
            AkLogUtils.debug("StrategyParallelTask finish sign: " + finishSign + " ,error: " + buffer.toString());
            //时间模式下走到这里，说明没有填充成功的请求
            if (finishSign == 1) {
                buffer.append("     position :" + space.position + "  all platform time out");
                if (listener != null) {
                    AkLogUtils.debug("StrategyParallelTask call fail");
                    TaskResult taskResult = new TaskResult<>(0, null, buffer.toString(), 1, requesters.remove(space), space);
                    listener.onTaskResult(taskResult);
                }
            } else {
                //如果按照ECPM模式排序，只要有成功的，那么就返回ECPM最高的
                Result maxAd = null;
                Strategy.PlSpace maxAdSpace = null;
                // Keeps the entry with the highest position among those with data. On a tie,
                // whichever entry HashMap iteration meets first wins.
                for (Strategy.PlSpace key : ecpmSpaces.keySet()) {
                    Result temp = ecpmSpaces.get(key);
                    if (temp.data == null) {
                        continue;
                    } else {
                        if (maxAd == null) {
                            maxAd = temp;
                            maxAdSpace = key;
                            continue;
                        }
                        if (temp.position > maxAd.position) {
                            maxAd = temp;
                            maxAdSpace = key;
                        }
                    }
                }
                AkLogUtils.debug("StrategyParallelTask finish maxAd: " + maxAd);
                if (maxAd != null) {
                    AkLogUtils.debug("StrategyParallelTask call success");
                    TaskResult taskResult = new TaskResult<>(1, maxAd, "", 3, requesters.remove(maxAdSpace), maxAdSpace);
                    listener.onTaskResult(taskResult);
                } else {
                    buffer.append(" others platforms time out");
                    AkLogUtils.debug("StrategyParallelTask call fail");
                    TaskResult taskResult = new TaskResult<>(0, null, buffer.toString(), 3, requesters.remove(space), space);
                    listener.onTaskResult(taskResult);
                }
            }
            //任务结束后，需要对数据进行清空操作
            reset();
        }
    }

    @Override
    public final synchronized void execute() {
        // Forces an outcome from whatever has arrived. After reset spaces is empty, so a repeated
        // call does nothing; the first space is used only to label a failure.
        AkLogUtils.debug("StrategyParallelTask getResult has cancel " + (listener == null));
        if (spaces.size() > 0) {
            finishTask(spaces.get(0));
        }
    }
}
