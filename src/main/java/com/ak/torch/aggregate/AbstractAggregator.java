/*
 * Base for the aggregators that run one priority position's ad spaces: it holds those spaces and
 * their position, and start marks it running, gives it a fresh text buffer and keeps the observer
 * it reports back to. Result pairs a position with ad data; the one-argument constructor leaves
 * data null.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.callback.Action;

import java.util.ArrayList;

public abstract class AbstractAggregator<T> implements Action<T> {

    TaskObserver<T> listener;
    StringBuilder buffer;
    boolean started;
    ArrayList<Strategy.PlSpace> spaces;
    int position;

    AbstractAggregator(ArrayList<Strategy.PlSpace> spaces, int position) {
        this.spaces = spaces;
        this.position = position;
    }

    public void start(ReqInfo reqInfo, TaskObserver<T> listener) {
        started = true;
        buffer = new StringBuilder();
        this.listener = listener;
    }

    /**
     * 结果类
     */
    public final class Result {
        /**
         * 广告
         */
        public T data;
        /**
         * 优先级位置
         */
        public int position;

        public Result(int position, T data) {
            this.position = position;
            this.data = data;
        }

        public Result(int position) {
            this.position = position;
        }
    }
}
