package com.qihoo.ak.oaid.callback;

/**
 * OAID获取回调
 */

public interface OaidListener {
    /**
     * 获取到oaid
     *
     * @param oaid oaid
     * */
    void onOaidLoaded(String oaid);
}
