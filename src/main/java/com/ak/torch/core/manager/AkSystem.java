package com.ak.torch.core.manager;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.markpoint.MarkPointService;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务系统入口：ServiceManager 的静态门面
 */
public final class AkSystem {

    private AkSystem() {
    }

    /**
     * @param count 服务列表 Torch$$Service$$Path[0..count) 的个数
     */
    public static void init(int count) {
        ServiceManager.INSTANCE.init(count);
    }

    public static void registerServices(List<? extends BaseService> services) {
        ServiceManager.INSTANCE.addServices(new ArrayList<BaseService>(services));
    }

    public static <T extends BaseService> T getService(String tag) {
        return first(ServiceManager.INSTANCE.<T>getServicesByTag(null, tag, "only"));
    }

    public static <T extends BaseService> T getService(Class<T> serviceClass) {
        return first(ServiceManager.INSTANCE.getServicesByClass(null, serviceClass, "only"));
    }

    /**
     * 取服务并应用该加载器（uuid）登记的转换器
     */
    public static <T extends BaseService> T getServiceWithUuid(String uuid, String tag) {
        return first(ServiceManager.INSTANCE.<T>getServicesByTag(uuid, tag, "only"));
    }

    public static <T extends BaseService> List<T> getServices(Class<T> serviceClass) {
        return ServiceManager.INSTANCE.getServicesByClass(null, serviceClass, "all");
    }

    public static <T extends BaseService> void addConverter(Class<T> serviceClass, Converter<T> converter) {
        ServiceManager.INSTANCE.addConverter("default", serviceClass, converter);
    }

    public static <T extends BaseService> void addConverter(String uuid, Class<T> serviceClass, Converter<T> converter) {
        ServiceManager.INSTANCE.addConverter(uuid, serviceClass, converter);
    }

    public static void removeConverterByUuid(String uuid) {
        ServiceManager.INSTANCE.removeConverter(uuid, null);
    }

    public static MarkPointService getMarkPointService() {
        return getService("mark_point");
    }

    private static <T> T first(List<T> services) {
        return services == null || services.isEmpty() ? null : services.get(0);
    }
}
