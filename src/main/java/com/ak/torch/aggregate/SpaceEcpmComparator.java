/*
 * Orders spaces by zjs*zk, largest first. For example, A at 90 and B at 80 give compare(A,B) = 80
 * - 90 = -10, so A sorts first.
 */
package com.ak.torch.aggregate;

import com.ak.torch.base.bean.Strategy;

import java.util.Comparator;

/**
 * 自定义广告空间比较器 按照ecpm从大到小排序
 */
final class SpaceEcpmComparator implements Comparator {
    private ParallelStrategyTask task;

    SpaceEcpmComparator(ParallelStrategyTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object o11, Object o22) {
        Strategy.PlSpace o1 = (Strategy.PlSpace) o11;
        Strategy.PlSpace o2 = (Strategy.PlSpace) o22;
        return (int) (o2.zjs * o2.zk - o1.zjs * o1.zk);
    }
}
