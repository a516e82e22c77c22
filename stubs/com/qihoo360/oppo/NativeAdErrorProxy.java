// Stand-in for the OPPO ad SDK's load error (com.qihoo360.oppo.NativeAdErrorProxy): code and message.
package com.qihoo360.oppo;

public class NativeAdErrorProxy {
    private final int code;
    private final String msg;

    NativeAdErrorProxy(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
