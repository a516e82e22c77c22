package com.ak.torch.core.manager.converter;

import com.ak.torch.core.manager.listener.Converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 一个服务类型下的转换器，按加载器 uuid（或 "default"）存放
 */
public final class ConverterBucket {
    private final LinkedHashMap<String, ConverterEntry> entries = new LinkedHashMap<>();

    public final void put(String uuid, Converter converter) {
        entries.put(uuid, new ConverterEntry(uuid, converter));
    }

    public final void removeByUuid(String uuid) {
        entries.remove(uuid);
    }

    public final void remove(ConverterEntry entry) {
        entries.remove(entry.getKey());
    }

    public final int size() {
        return entries.size();
    }

    public final List<ConverterEntry> entries() {
        return new ArrayList<>(entries.values());
    }
}
