package com.ak.torch.core.services.datacenter.response;

/**
 * 数据中心 put 的结果：code 0 为成功
 */
public final class Response {
    private final int code;
    private final String message;

    private Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Response success() {
        return new Response(0, "success");
    }

    public static Response error(int code, String message) {
        return new Response(code, message);
    }

    public static Response error(Throwable throwable) {
        return new Response(-1, String.valueOf(throwable));
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
