package com.ak.torch.core.services.datacenter.response;

/**
 * 数据中心错误码
 */
public enum ErrorCodeEnum {
    KEY_EMPTY(1001, "key is empty"),
    VALUE_EMPTY(1002, "value is empty"),
    SAVE_FAILED(1003, "save failed"),
    LIST_INDEX_ERROR(1004, "no more interceptor in the chain"),
    NO_INTERCEPTOR_ERROR(1005, "no interceptor takes this value");

    private final int code;
    private final String value;

    ErrorCodeEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }
}
