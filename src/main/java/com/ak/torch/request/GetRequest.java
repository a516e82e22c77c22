package com.ak.torch.request;

/**
 * 数据中心 get 请求
 */
public final class GetRequest {
    private final String key;
    /**
     * 查询方式：1000 取不到时继续向后查找，1001 只查本类型
     */
    private final int valueType;
    /**
     * 数据类型：1000 普通，1001 Bean，1002 Context，1003 View，1004 Bean 缓存文件，1005 监听
     */
    private final int dataType;
    private final String path;

    private GetRequest(String key, int valueType, int dataType, String path) {
        this.key = key;
        this.valueType = valueType;
        this.dataType = dataType;
        this.path = path;
    }

    public static GetRequest create(String key, int valueType, int dataType) {
        return new GetRequest(key, valueType, dataType, null);
    }

    public static GetRequest create(String key, int valueType, int dataType, String path) {
        return new GetRequest(key, valueType, dataType, path);
    }

    public String getKey() {
        return key;
    }

    public int getValueType() {
        return valueType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getPath() {
        return path;
    }
}
