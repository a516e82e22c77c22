/*
 * A process-wide registry of BaseService instances that callers look up by tag or by class, with
 * per-service-type converters applied to each instance on the way out. init loads services by
 * reflection from a numbered series of cache classes. addServices can add services before or after
 * init; those added before are kept pending and merged in at the front during init. Converters are
 * grouped by service class into ConverterBucket entries keyed by a string id, and a lookup applies
 * the entries keyed "default" or matching the caller's id. Every public method synchronizes on the
 * enum instance, so lookups, registration and loading never interleave.
 */
package com.ak.torch.core.manager;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.converter.ConverterBucket;
import com.ak.torch.core.manager.converter.ConverterEntry;
import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.manager.listener.NewInstanceListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

enum ServiceManager {
    INSTANCE;

    /**
     * Null until init runs; lookups treat null as not initialized and call init themselves.
     */
    private volatile List<BaseService> services;
    /**
     * Holds services added before init; init prepends it to services and then discards it.
     */
    private volatile List<BaseService> pendingServices;

    /**
     * Counted down once per cache index in loadServiceCaches and cleared afterwards; lookups wait
     * on it only while it is non-null.
     */
    private CountDownLatch initLatch;
    /**
     * Insertion-ordered, so converters for different service classes run in the order their
     * classes were first registered.
     */
    private LinkedHashMap<Class, ConverterBucket> converters;

    ServiceManager() {
        converters = new LinkedHashMap<>();
    }

    public final synchronized void init(int count) {
        // Only the first call takes effect; later calls return here whatever count they pass.
        if (services != null) {
            return;
        }
        initLatch = new CountDownLatch(count);
        services = new ArrayList<>();
        // With a count of 0 no caches are loaded, and a latch of 0 never blocks a lookup.
        if (count == 0) {
            return;
        }
        loadServiceCaches(count);
        if (pendingServices != null) {
            // Inserted at index 0, so services added before init are found ahead of those loaded
            // from the caches.
            services.addAll(0, pendingServices);
        }
        pendingServices = null;
    }

    @SuppressWarnings("unchecked")
    public final <T extends BaseService> List<T> getServicesByTag(final String sid, final String serviceTag, final String only) {
        synchronized (ServiceManager.this) {
            if (initLatch != null) {
                try {
                    initLatch.await();
                } catch (Throwable ignored) {
                }
            }
            if (services == null) {
                AkLogUtils.error(" Do you init AkSystem?");
                // A lookup that arrives before any init falls back to a fixed count of 17 cache
                // indices.
                init(17);
            }
            // Works on a snapshot of the list rather than on the live field.
            final List<BaseService> allService = new ArrayList<>(services);
            final List<T> targetServices = new ArrayList<>();
            for (final BaseService service : allService) {

                if (!serviceTag.equals(service.getTag())) continue;

                try {
                    BaseService bs = service;
                    // Services implementing NewInstanceListener hand out a new instance on each
                    // lookup; other services are returned as the same shared object every time.
                    if (NewInstanceListener.class.isAssignableFrom(service.getClass())) {
                        bs = ((NewInstanceListener) bs).create();
                    }

                    final T s = (T) applyConverters(sid, bs);
                    targetServices.add(s);
                } catch (Throwable ignored) {
                }
                // When only is "only", the loop stops after the first tag match even if that match
                // threw and was dropped, so the result then holds zero or one service.
                if ("only".equals(only)) break;
            }

            return targetServices;
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends BaseService> List<T> getServicesByClass(final String sid, final Class<T> serviceClass, String only) {
        synchronized (ServiceManager.this) {
            if (initLatch != null) {
                try {
                    initLatch.await();
                } catch (Throwable ignored) {
                }
            }
            if (services == null) {
                AkLogUtils.error(" Do you init AkSystem?");
                init(17);
            }
            final List<BaseService> allService = new ArrayList<>(services);
            final List<T> targetServices = new ArrayList<>();
            for (final BaseService service : allService) {

                // Because this uses isAssignableFrom, subclasses and implementations of
                // serviceClass also match.
                if (!serviceClass.isAssignableFrom(service.getClass())) continue;

                try {
                    BaseService bs = service;
                    if (NewInstanceListener.class.isAssignableFrom(service.getClass())) {
                        bs = ((NewInstanceListener) bs).create();
                    }
                    final T s = (T) applyConverters(sid, bs);
                    targetServices.add(s);
                } catch (Throwable ignored) {
                }
                if ("only".equals(only)) break;
            }

            return targetServices;
        }
    }

    public final void addServices(final List<BaseService> services) {
        synchronized (ServiceManager.this) {
            final List<BaseService> temp = new ArrayList<>();
            // Null entries are dropped before merging.
            for (final BaseService service : services) {
                if (service != null) {
                    temp.add(service);
                }
            }

            if (this.services == null) {
                if (pendingServices == null) {
                    pendingServices = new ArrayList<>();
                }
                pendingServices.addAll(temp);
            } else {
                // Prepended, so later additions come first in lookup order, ahead of earlier
                // additions and of cache-loaded services.
                this.services.addAll(0, temp);
            }

        }
    }

    public final synchronized <T extends BaseService> void addConverter(String sid, final Class<T> tClass, final Converter<T> converter) {
        ConverterBucket bucket = converters.get(tClass);
        if (bucket == null) {
            bucket = new ConverterBucket();
            converters.put(tClass, bucket);
        }
        bucket.put(sid, converter);
    }

    public final synchronized <T extends BaseService> void removeConverter(String sid, final Class<T> tClass) {
        // A non-null id takes priority: its entries are removed from every class's bucket and
        // tClass is ignored; a whole class's bucket is dropped only when the id is null.
        if (sid != null) {
            for (final ConverterBucket bucket : converters.values()) {
                bucket.removeByUuid(sid);
            }
        } else if (tClass != null) {
            converters.remove(tClass);
        }
    }

    /**
     * 动态生成导入初始化到服务列表中
     *
     * @param serviceNum 服务容器数量
     */
    private void loadServiceCaches(final int serviceNum) {
        synchronized (ServiceManager.this) {
            if (services == null) {
                services = new ArrayList<>();
            }
            services.clear();
            for (int i = 0; i < serviceNum; i++) {
                final StringBuilder builder = new StringBuilder();
                final Class<?> cache;

                try {
                    // Class names are the fixed prefix followed by the index, so a serviceNum of 3
                    // tries indices 0, 1 and 2; a missing class or a failed construction is
                    // skipped.
                    cache = Class.forName(
                            builder.append("com.ak.torch.service.")
                                    .append("Torch")
                                    .append("$$Service$$Path")
                                    .append(i)
                                    .toString()
                    );
                    final AbstractServiceCache setter = (AbstractServiceCache) cache
                            .getConstructor()
                            .newInstance();
                    services.addAll(setter.getServices());
                } catch (Throwable ignored) {
                }
                //计数
                if (initLatch != null) {
                    // This runs even when loading failed, so the latch reaches zero once every
                    // index has been tried.
                    initLatch.countDown();
                }
            }
            initLatch = null;
        }
    }

    private BaseService applyConverters(final String sid, BaseService service) {
        synchronized (ServiceManager.this) {
            // Iterates a copy of the keys because empty buckets are removed from converters inside
            // the loop.
            final LinkedHashSet<Class> classSet = new LinkedHashSet<>(converters.keySet());
            for (final Class aClass : classSet) {

                // A converter registered for a supertype or interface also applies to the classes
                // that implement it.
                if (!aClass.isAssignableFrom(service.getClass())) continue;

                final ConverterBucket bucket = converters.get(aClass);
                if (bucket == null || bucket.size() == 0) {
                    converters.remove(aClass);
                    continue;
                }

                for (final ConverterEntry entry : bucket.entries()) {
                    final String key = entry.getKey();
                    // For a sid of X, entries keyed "default" and entries keyed "X" both run, in
                    // bucket order, each converter receiving the previous converter's result.
                    if (key.equals("default") || key.equals(sid)) {
                        final Converter converter = entry.getConverter();
                        if (converter != null) {
                            try {
                                // A converter that throws leaves the service as it was before that
                                // converter ran.
                                service = converter.converter(service);
                            } catch (Throwable ignored) {
                            }
                        } else {
                            bucket.remove(entry);
                        }
                    }
                }
            }
            return service;
        }
    }
}
