package com.ak.torch.request;

/**
 * 数据中心 put 请求
 */
public final class PutRequest {
    private final String key;
    private final Object value;
    /**
     * [0] 10000 添加 / 10001 替换，[1] 10002 弱引用 / 10003 强引用
     */
    private final int[] fields;
    private final String path;

    private PutRequest(String key, Object value, int[] fields, String path) {
        this.key = key;
        this.value = value;
        this.fields = fields;
        this.path = path;
    }

    public static PutRequest create(String key, Object value, int[] fields) {
        return new PutRequest(key, value, fields, null);
    }

    public static PutRequest create(String key, Object value, int[] fields, String path) {
        return new PutRequest(key, value, fields, path);
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public int[] getFields() {
        return fields;
    }

    public String getPath() {
        return path;
    }
}
