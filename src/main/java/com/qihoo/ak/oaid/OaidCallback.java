package com.qihoo.ak.oaid;

/**
 * 获取OAID回调
 */

public interface OaidCallback {
    /**
     * 获取到oaid
     *
     * @param oaid oaid
     * */
    void onOaidResult(String oaid);
}
