/*
 * Runs one aggregated ad request on the main-thread Handler. load resets state and fetches a
 * strategy, and the strategy callback calls dispatchTasks, which keeps integrated, non-disliked
 * spaces, groups them by position and posts one PlTask per position after that position's start
 * delay, plus a global timeout. Each PlTask moves from pendingTasks to runningTasks and starts a
 * serial or parallel aggregator that reports back through onTaskResult. Depending on
 * strategy.finishSign, the result reported is the first success, the success at the earliest
 * still-outstanding position, or the highest-priority result. cleanup then cancels leftover
 * requesters and clears the listener so later results are ignored.
 */
package com.ak.torch.aggregate;

import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.markpoint.MarkPointService;
import com.ak.torch.shell.AdSourceChecker;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class DistributionAggregator<T> implements TaskObserver<T> {

    // 正在执行的PL请求
    private final ConcurrentHashMap<Strategy.PlSpace, IAdRequester> runningRequesters = new ConcurrentHashMap<>();
    //广告位分组
    private final TreeMap<Integer, ArrayList<Strategy.PlSpace>> spacesByPosition = new TreeMap<>();
    /**
     * Holds the success result for each position. finishAggregate looks up the earliest or
     * best-priority position here, and an empty map means every launched task failed.
     */
    private final HashMap<Integer, AbstractAggregator<T>.Result> resultsByPosition = new HashMap<>();
    /**
     * Holds the start delay in milliseconds for each position. It is the largest start_time among
     * that position's spaces, so a position waits for its slowest-starting space.
     */
    private final HashMap<Integer, Integer> startTimes = new HashMap<>();
    // 等待执行的任务优先队列
    private final TreeSet<PlTask> pendingTasks = new TreeSet<>();
    //正在执行的任务
    private final LinkedList<PlTask> runningTasks = new LinkedList<>();
    /**
     * Positions actually posted, in ascending order because they are added while walking the
     * TreeMap keys. Failed positions are removed, so the head is the earliest position still able
     * to win under finishSign 2.
     */
    private final LinkedList<Integer> launchedPositions = new LinkedList<>();

    ReqInfo reqInfo;
    Strategy strategy;
    private StringBuilder failLog;
    private TimeoutTask timeoutTask;
    private TorchAdLoaderListener<T> listener;
    /**
     * Position of the best result under finishSign 3, chosen by the highest Result.position held
     * in maxPriority; -1 means none yet.
     */
    private int bestPriorityPosition = -1;
    /**
     * Smallest position that succeeded under finishSign 2 while an earlier position was still
     * outstanding; -1 means none yet.
     */
    private int earliestPosition = -1;
    private int maxPriority = 0;
    /**
     * Space whose result is reported when finishAggregate picks a winner.
     */
    private Strategy.PlSpace bestSpace;

    /**
     * Number of PlTasks posted; the aggregate ends when finishedCount reaches it.
     */
    private int launchedCount;
    private int finishedCount;
    /**
     * resultCode and elapsedTime come from the strategy fetch and are copied into every success or
     * failure mark.
     */
    int resultCode;
    long elapsedTime;

    /**
     * Every PlTask and the timeout run on the main looper, so their delays and front-of-queue
     * reposts are ordered on that one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 数据上报
     */
    private final MarkPointService markPointService =
            AkSystem.getService(MarkPointService.class);

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Stamps the request time that every mark uses for its elapsed value. It then resets
     * per-request state before the strategy fetch, because dispatchTasks fills the cleared
     * collections from the callback.
     */
    public final synchronized void load(ReqInfo reqInfo, TorchAdLoaderListener<T> listener) {
        this.reqInfo = reqInfo;
        this.reqInfo.setReqTime(System.currentTimeMillis());
        this.listener = listener;
        reset();
        StrategyRequester requester =
                new StrategyRequester(reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId());
        requester.setDisplayType(reqInfo.getDisplayType());
        AkLogUtils.debug(
                "DistributionStrategy ： "
                        + "  ------------------------> 开始拉取聚合策略:  "
                        + reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId()
                        + "    --------------------------->   ");
        requester.requestStrategy(new DistributionStrategyCallback(this));
    }

    private synchronized void reset() {
        failLog = new StringBuilder();
        // A fresh TimeoutTask per load keeps cleanup's removeCallbacks aimed at this request's
        // timeout.
        timeoutTask = new TimeoutTask();
        spacesByPosition.clear();
        resultsByPosition.clear();
        startTimes.clear();
        pendingTasks.clear();
        runningTasks.clear();
        launchedPositions.clear();
        bestPriorityPosition = -1;
        earliestPosition = -1;
        maxPriority = 0;
        launchedCount = 0;
    }

    /**
     * 处理策略返回
     */
    final void dispatchTasks() {
        synchronized (this) {
            ArrayList<Strategy.PlSpace> adSources = null;
            // A null strategy, or one with no spaces, leaves adSources null, which ends the
            // request below with the no-supported-platform code.
            if (strategy != null && strategy.spaces != null && strategy.spaces.size() != 0) {
                adSources = new ArrayList<>();
                for (int i = 0; i < strategy.spaces.size(); i++) {
                    // 筛选出SDK整合了的广告平台
                    if (AdSourceChecker.integratedAdSourceIds.contains(strategy.spaces.get(i).plId)) {
                        adSources.add(strategy.spaces.get(i));
                    }
                }
            }
            // 开始请求
            if (adSources == null || adSources.size() == 0) {
                // 没有支持的广告平台，请求结束
                AkLogUtils.debug("DistributionStrategy ：没有支持的广告平台");
                failWithCode(null, 11040007, "没有支持的广告平台");
                return;
            }
            // 过滤dislike
            ArrayList<Strategy.PlSpace> pendingAdSources = this.filterDisliked(adSources);
            int size = pendingAdSources.size();
            if (size == 0) {
                AkLogUtils.debug("DistributionStrategy ：所有平台都被dislike");

                failWithCode(null, 11040006, "所有平台都被dislike了");
                return;
            }
            this.reqInfo.setTestId(strategy.testid);

            // 按照广告位优先级分组广告
            for (Strategy.PlSpace plSpace : pendingAdSources) {
                // Grouping example: spaces a, b and c at positions 2, 1 and 2 give
                // spacesByPosition {1:[b], 2:[a, c]}, and the later TreeMap walk visits position 1
                // first.
                if (this.spacesByPosition.get(plSpace.position) == null) {
                    this.spacesByPosition.put(plSpace.position, new ArrayList<>());
                }
                this.spacesByPosition.get(plSpace.position).add(plSpace);
                AkLogUtils.debug("DistributionStrategy ： 广告平台信息 :   adPl : "
                        + plSpace.plId + "  addSpace : " + plSpace.plSpaceId + " ,position: " + plSpace.position);
                //广告位开始时间取该广告位下各广告开始时间的最大值
                if (!this.startTimes.containsKey(plSpace.position)
                        || this.startTimes.get(plSpace.position) < plSpace.start_time) {
                    this.startTimes.put(plSpace.position, plSpace.start_time);
                }
            }
            AkLogUtils.debug("DistributionStrategy ： "
                    + "  ------------------------> 策略：广告位根据优先级分配完成 <---------------------------   ");
            // 根据优先级分配task
            for (int position : spacesByPosition.keySet()) {
                int delay = startTimes.get(position);
                // 如果当前广告位开始时间大于等于 聚合策略总超时时间 则不会执行当前广告位  并做提示
                if (delay >= this.strategy.getTimeOut()) {
                    AkLogUtils.debug("DistributionStrategy ： "
                            + " task: " + position + "  当前task start time >= time_out ,所以该task不会被执行到，会被移除，应该修改策略配置");
                    AkLogUtils.debug("DistributionStrategy ： "
                            + "  ------------------------> 策略：真实会执行到的task 只有: <---------------------------   ");
                    // Lists only the positions accepted before this one, since later keys have not
                    // been visited yet.
                    for (int i : launchedPositions) {
                        AkLogUtils.debug("DistributionStrategy ： "
                                + "  |  task  position : " + i + "                                                        |");
                    }
                    AkLogUtils.debug("DistributionStrategy ： "
                            + "  <-----------------------------------------------------------------------------   ");
                    continue;
                }
                this.launchedPositions.add(position);
                ArrayList<Strategy.PlSpace> pls = this.spacesByPosition.get(position);
                // The delay is stored on the task so pendingTasks orders by it and advanceNextTask
                // can shift later tasks relative to it.
                PlTask task = new PlTask(pls, position);
                task.setDelay(delay);
                this.pendingTasks.add(task);
                this.handler.postDelayed(task, this.startTimes.get(position));
                this.launchedCount++;
            }
            // Every position was past the timeout, so nothing was posted and no timeout is
            // scheduled.
            if (this.launchedPositions.size() == 0) {
                // 检查下launchedPositions , 如果是空的话 说明没有可执行的广告位 提示下
                this.failWithMessage(null, "没有可执行广告，建议查看广告开始时间是否超过总时长");
                return;
            }
            // 添加全局超时事件
            this.handler.postDelayed(this.timeoutTask, this.strategy.getTimeOut());
        }
    }

    /**
     * Returns a new list in the input order, dropping each space whose platform DislikeManager
     * reports as disliked for this ad space id.
     */
    private ArrayList<Strategy.PlSpace> filterDisliked(
            ArrayList<Strategy.PlSpace> spaces) {
        ArrayList<Strategy.PlSpace> pendingSources = new ArrayList<>();
        for (int i = 0; i < spaces.size(); i++) {
            if (DislikeManager.get().isDisliked("", spaces.get(i).plId,
                    this.reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(), -1)) {
                // 该平台被dislike了，不请求
                AkLogUtils.debug("DistributionStrategy ： "
                        + " pl" + spaces.get(i).plId + " had disliked");
            } else {
                pendingSources.add(spaces.get(i));
            }
        }
        return pendingSources;
    }

    /**
     * Runs on the main looper when the global timeout fires. It asks each running task's
     * aggregator to execute, walking from the most recently started task back to the first.
     * Pending tasks are not touched here.
     */
    private void onTimeout() {
        synchronized (this) {
            AkLogUtils.debug("DistributionStrategy ： timeout get result ");
            for (int i = this.runningTasks.size() - 1; i >= 0; i--) {
                if (this.runningTasks.get(i).strategyTask != null) {
                    this.runningTasks.get(i).strategyTask.execute();
                }
            }
        }
    }

    /**
     * Removes the winner from runningRequesters first so cleanup does not cancel it. It then marks
     * a success with the time elapsed since load and notifies the listener if one is still set.
     */
    private void reportSuccess(Strategy.PlSpace plSpace,
                               T targetResult) {
        runningRequesters.remove(plSpace);
        AkLogUtils.debug("DistributionStrategy ： Ad Load Success  spaceId :" + plSpace.plSpaceId + " 请求结束：获取广告成功 ");
        if (null != this.markPointService) {
            this.markPointService.createMark(this.reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    plSpace.plSpaceId, plSpace.appkey, plSpace.plId, this.reqInfo.getReqId(),
                    2,
                    this.reqInfo.getDisplayType(),
                    strategy == null
                            ? null : strategy.testid
            ).addTorchRequestEvent(this.resultCode, this.elapsedTime, 0, 0,
                    "", AkTimeUtils.getCurrentTimeMillis() - this.reqInfo.getReqTime()).send();
        }
        if (null != this.listener) {
            this.listener.onAdLoadSuccess(targetResult);
        }
    }

    private void failWithMessage(Strategy.PlSpace space, String message) {
        this.failWithCode(space, 11040001, message);
    }

    /**
     * Marks the failure with its code and message, then notifies the listener if one is still set.
     * space is null when no platform was involved, as in the failures raised during dispatch.
     */
    void failWithCode(Strategy.PlSpace space, int code, String message) {
        AkLogUtils.debug("DistributionStrategy ： <------------------ 聚合策略执行结束:"
                + " 所有平台获取广告均失败 11_04_0001 <------------------");
        this.markFailure(code, message, space);
        if (null != this.listener) {
            this.listener.onAdLoadFailed(code, message);
        }
    }

    /**
     * 本次取消任务， 则 remove runningTasks中的它
     */
    private void removeRunningTask(Strategy.PlSpace plSpace) {
        AkLogUtils.debug("DistributionStrategy ：removeRunningTask  .....");
        Iterator<PlTask> iterator = this.runningTasks.iterator();
        while (iterator.hasNext()) {
            PlTask task = iterator.next();
            AkLogUtils.debug("DistributionStrategy ：position   ..... " + task.position);
            // Removes every running task at the reporting space's position, since one PlTask
            // covers a whole position.
            if (task.position == plSpace.position) {
                iterator.remove();
            }
        }
    }

    /**
     * With a null space the mark uses empty ids and platform -1; otherwise it uses that space's
     * ids. The failure status and code are sent along with the strategy fetch's resultCode and
     * elapsed time.
     */
    private void markFailure(int code, String message, Strategy.PlSpace space) {
        if (null == this.markPointService) {
            return;
        }
        String sp = space == null ? "" : space.plSpaceId;
        String appid = space == null ? "" : space.appkey;
        int plid = space == null ? -1 : space.plId;
        this.markPointService.createMark(this.reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                sp, appid, plid, this.reqInfo.getReqId(), 2,
                this.reqInfo.getDisplayType(),
                strategy == null
                        ? null : strategy.testid
        ).addTorchRequestEvent(this.resultCode, this.elapsedTime, 1,
                code, message, AkTimeUtils.getCurrentTimeMillis() - this.reqInfo.getReqTime()).send();
    }

    /**
     * Called by a position's aggregator when it ends. A null listener means cleanup has already
     * run, so the result is dropped and pending tasks are unposted and counted as finished.
     */
    @Override
    public final void onTaskResult(TaskResult<T> taskObserver) {

        if (this.listener == null) {
            // 容错处理，说明adRequestListener已经被置为null，正常不应该发生，打印错误信息即可
            AkLogUtils.debug("DistributionStrategy ： onPlRequestEnd   plSpaceId is :"
                    + taskObserver.getSpace().plSpaceId + "  adRequestListener is null");
            this.clearTasks(true);
            return;
        }
        Strategy.PlSpace plSpace = taskObserver.getSpace();
        AbstractAggregator<T>.Result ecpmAd = taskObserver.getEcpmAd();
        int curPosition = plSpace.position;
        String message = taskObserver.getMessage();
        // Counted for both success and failure, because checkAllFinished compares it with
        // launchedCount.
        ++finishedCount;

        // The requester is kept so cleanup can cancel it later, unless this space wins and
        // reportSuccess removes it.
        if (null != taskObserver.getRequester()) {
            this.runningRequesters.put(plSpace, taskObserver.getRequester());
        }
        if (taskObserver.getCode() == 1) {
            // Under finishSign 1 the first success is reported at once and everything else is
            // cancelled.
            switch (this.strategy.finishSign) {
                case 1:
                    if (taskObserver.getCode() == 1) {
                        this.reportSuccess(plSpace, ecpmAd.data);
                        this.cleanup();
                        return;
                    }
                    break;
                case 2:
                    // Under finishSign 2 a success wins at once only when its position is the head
                    // of launchedPositions. Example: with launched [1, 2, 3], if 2 succeeds while
                    // 1 is still running, 2 is recorded as earliestPosition and is reported only
                    // when all tasks have finished.
                    if (this.launchedPositions.peek() == null ||
                            this.launchedPositions.peek() != curPosition) {
                        // 有优先级更高的广告位，记录一下
                        if (this.earliestPosition == -1 ||
                                curPosition < earliestPosition) {
                            this.earliestPosition = curPosition;
                            this.bestSpace = plSpace;
                        }
                        // 如果先返回的广告优先级较高， 则 取消 runningTasks中的它
                        advanceNextTask(plSpace);
                    } else {
                        this.reportSuccess(plSpace, ecpmAd.data);
                        this.cleanup();
                        return;
                    }
                    break;
                case 3:
                    // Under finishSign 3 the result with the highest Result.position is kept.
                    // Example: results 10 at position 1, then 30 at position 2, leave
                    // bestPriorityPosition 2 and maxPriority 30.
                    if (this.bestPriorityPosition == -1 || this.maxPriority < ecpmAd.position) {
                        this.maxPriority = ecpmAd.position;
                        this.bestPriorityPosition = curPosition;
                        this.bestSpace = plSpace;
                    }
                    // cpm 所有task都执行
                    runAllPending();
                    break;
            }
            // Stored after the switch for finishSign 2 and 3, so finishAggregate can look up the
            // winner by position.
            this.resultsByPosition.put(curPosition, ecpmAd);
            checkAllFinished(plSpace);
        } else {
            // On failure, finishSign 1 and 2 move straight to the next pending task when nothing
            // else is running, while finishSign 3 starts all pending tasks at once.
            if (this.strategy.finishSign == 1 || this.strategy.finishSign == 2) {
                AkLogUtils.debug("DistributionStrategy ：: 本次任务失败  position : " + curPosition + " finishSign："
                        + this.strategy.finishSign);
                advanceNextTask(plSpace);
            } else {
                AkLogUtils.debug("DistributionStrategy ：: 本次任务失败  position : " + curPosition + " finishSign："
                        + this.strategy.finishSign);

                // cpm比价 可以并行，没必要串行
                runAllPending();
            }
            // The cast selects remove(Object), deleting the position value rather than the element
            // at that index. This lets the next position become the head for finishSign 2.
            this.launchedPositions.remove((Integer) curPosition);
            // Messages are joined with commas, and finishAggregate strips the trailing one.
            this.failLog.append(message).append(",");
            checkAllFinished(plSpace);
        }
    }

    /**
     * Drops the reporting position from runningTasks. If nothing else is running, the first
     * pending task (smallest delay) moves to the front of the handler queue, and each remaining
     * pending task is pulled earlier by that task's delay. Example: pending delays 300, 500 and
     * 1000 become an immediate run, 200 and 700.
     */
    private void advanceNextTask(Strategy.PlSpace plSpace) {
        AkLogUtils
                .debug("DistributionStrategy ：aheadTaskIfFinishSignIsTimeOrPriority  .....>" + plSpace.plSpaceId);
        this.removeRunningTask(plSpace);
        //此时选中task的delay是提前执行时间或者原本delay 是否可以被提前执行 只与task前面执行的task
        //是否已经返回结果有关 与正在执行的有没有返回结果无关
        AkLogUtils
                .debug("DistributionStrategy ：aheadTaskIfFinishSignIsTimeOrPriority  <..... mRunningRunnableTasks"
                        + ".size() " + this.runningTasks
                        .size());
        if (this.runningTasks.size() == 0) {
            if (this.pendingTasks.size() > 0) {
                PlTask task = this.pendingTasks.first();
                //当前立刻执行的任务
                this.handler.removeCallbacks(task);
                this.pendingTasks.remove(task);
                //优先执行 不拖延时间
                this.handler.postAtFrontOfQueue(task);
                AkLogUtils.debug("DistributionStrategy ："
                        + ": 当前没有正在执行的任务 且还有未执行的任务，所以直接执行下个任务 : "
                        + task.position + "  ,不用等待");
                //其余任务的delay减去当前任务原本的delay，提前执行
                if (this.pendingTasks.size() > 0) {
                    int originalDelay = task.delayMs;
                    //优先级策略 提前执行的task
                    List<PlTask> priorityAheadTasks = new ArrayList<>();
                    Iterator<PlTask> cur = this.pendingTasks.iterator();
                    while (cur.hasNext()) {
                        PlTask nextTask = cur.next();
                        // A shifted delay below 5 ms leaves the task at its original posting.
                        // Example: with delays 300 and 302, the 302 task is not reposted and still
                        // fires at 302 ms.
                        int nextDelay = Math.max(nextTask.delayMs - originalDelay, 0);
                        if (nextDelay >= 5) {
                            AkLogUtils.debug("DistributionStrategy ："
                                    + ": 任务 : " + task.position + "执行时间提前");
                            this.handler.removeCallbacks(nextTask);
                            nextTask.setDelay(nextDelay);
                            priorityAheadTasks.add(nextTask);
                            //添加到等待队列
                            this.handler.postDelayed(nextTask, nextDelay);
                            //从原本队列移除
                            cur.remove();
                        }
                    }
                    // The tasks are re-added after the loop so the set sorts them by their new
                    // delays, rather than inserting while it is being iterated.
                    if (priorityAheadTasks.size() > 0) {
                        this.pendingTasks.addAll(priorityAheadTasks);
                    }
                }
            }
        }
    }

    /**
     * Reposts every pending task at the front of the handler queue so all start immediately. Each
     * stays in pendingTasks until its run removes it.
     */
    private void runAllPending() {
        AkLogUtils
                .debug("DistributionStrategy ：: cpm比价 可以并行，没必要串行 可以将所有没有执行的任务都执行了");
        if (this.pendingTasks.size() > 0) {
            for (PlTask task : this.pendingTasks) {
                this.handler.removeCallbacks(task);
                //优先执行 不拖延时间
                this.handler.postAtFrontOfQueue(task);
            }
        }
    }

    /**
     * Ends the aggregate only when every posted task has reported.
     */
    private synchronized void checkAllFinished(Strategy.PlSpace plSpace) {
        if (this.finishedCount == this.launchedCount) {
            this.finishAggregate(plSpace);
        }
    }

    /**
     * 聚合结束
     */
    private synchronized void finishAggregate(Strategy.PlSpace plSpace) {
        // Example: a failLog of "a,b," becomes "a,b".
        if (this.failLog.length() > 0) {
            this.failLog.deleteCharAt(failLog.length() - 1);
        }
        // Under finishSign 1 any success has already returned earlier, so reaching here means
        // every task failed.
        if (this.strategy.finishSign == 1) {
            // 最快返回一个
            this.failWithMessage(plSpace, failLog.toString());
        } else {
            if (this.resultsByPosition.size() == 0) {
                this.failWithMessage(plSpace, failLog.toString());
            } else {
                if (this.strategy.finishSign == 2) {
                    this.reportSuccess(this.bestSpace, resultsByPosition
                            .get(this.earliestPosition).data);
                } else if (this.strategy.finishSign == 3) {
                    this.reportSuccess(this.bestSpace, resultsByPosition
                            .get(this.bestPriorityPosition).data);
                }
            }
        }
        this.cleanup();
    }

    /**
     * Unposts pending tasks, cancels every requester still held, removes the timeout and clears
     * the listener. The null listener makes later onTaskResult calls take their early-return
     * branch.
     */
    private void cleanup() {
        this.clearTasks(false);
        if (this.runningRequesters.size() > 0) {
            Iterator<Strategy.PlSpace> iterator =
                    ((AbstractMap<Strategy.PlSpace, IAdRequester>) this.runningRequesters).keySet().iterator();
            while (iterator.hasNext()) {
                Strategy.PlSpace next = iterator.next();
                AkLogUtils.debug(
                        "DistributionStrategy ： plid: " + next.plId + "  plSpaceId " + next.plSpaceId
                                + " cancel");
                this.runningRequesters.get(next).cancel();
                iterator.remove();
            }
        }
        this.handler.removeCallbacks(this.timeoutTask);
        this.listener = null;
    }

    /**
     * When countFinished is true, each unposted pending task also counts as finished, because it
     * will never report.
     */
    private void clearTasks(boolean countFinished) {
        synchronized (this) {
            AkLogUtils.debug("DistributionStrategy ： " + " 清除任务");
            for (PlTask pendingTask : this.pendingTasks) {
                this.handler.removeCallbacks(pendingTask);
                if (countFinished) {
                    finishedCount++;
                }
            }
        }
    }

    /**
     * One position's spaces together with their start delay; pendingTasks orders these tasks by
     * delay.
     */
    final class PlTask implements Comparable, Runnable {
        private DistributionAggregator owner = DistributionAggregator.this;
        private final ArrayList<Strategy.PlSpace> spaces;
        private int delayMs = 0;
        private AbstractAggregator<T> strategyTask;
        private final int position;

        private PlTask(ArrayList<Strategy.PlSpace> spaces, int position) {
            this.spaces = spaces;
            this.position = position;
        }

        public final void setDelay(int delay) {
            this.delayMs = delay;
        }

        //按延迟排序，延迟相同时按第一个广告的plSpaceId排序
        @Override
        public final int compareTo(Object o) {
            PlTask b = (PlTask) o;
            // Ties on delay fall back to the first space's plSpaceId, because a TreeSet keeps only
            // one of any elements that compare equal. Example: delays 200 and 500 give -300, so
            // the 200 ms task sorts first.
            return this.delayMs - b.delayMs == 0
                    ? (this.spaces.get(0).plSpaceId.compareTo((b.spaces.get(0)).plSpaceId)) :
                    this.delayMs - b.delayMs;
        }

        @Override
        public final void run() {
            // Holds the aggregator's lock while moving itself from pending to running, so
            // onTaskResult and advanceNextTask see both collections change together.
            synchronized (this.owner) {
                AkLogUtils.debug("DistributionStrategy ： task " + position + " start running ");

                this.owner.pendingTasks.remove(this);
                this.owner.runningTasks.add(this);
                ArrayList<Strategy.PlSpace> spaces = this.spaces;
                int position = this.position;
                // The first space's serial flag picks a SerialStrategyTask or a
                // ParallelStrategyTask for the whole position. An empty list leaves strategyTask
                // null and starts nothing.
                this.strategyTask = spaces.size() == 0 ? null : spaces.get(0)
                        .serial ? new SerialStrategyTask<>(spaces, position) :
                        new ParallelStrategyTask<>(
                                spaces, position);
                if (null != this.strategyTask) {
                    this.strategyTask.start(this.owner.reqInfo, this.owner);
                }
            }
        }
    }

    /**
     * Posted in dispatchTasks with the strategy's total timeout and removed in cleanup; reset
     * creates a new one for each load.
     */
    final class TimeoutTask implements Runnable {
        private DistributionAggregator owner = DistributionAggregator.this;

        private TimeoutTask() {
        }

        @Override
        public final void run() {
            this.owner.onTimeout();
        }
    }
}
