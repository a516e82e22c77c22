package com.ak.torch.report;

/**
 * 上报工具的单例持有者
 */
final class Soutil {

    private Soutil() {
    }

    static final class Holder {
        static final Soutil INSTANCE = new Soutil();
    }
}
