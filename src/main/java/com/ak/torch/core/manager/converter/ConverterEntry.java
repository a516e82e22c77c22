package com.ak.torch.core.manager.converter;

import com.ak.torch.core.manager.listener.Converter;

public final class ConverterEntry {
    private final String key;
    private final Converter converter;

    ConverterEntry(String key, Converter converter) {
        this.key = key;
        this.converter = converter;
    }

    public final String getKey() {
        return key;
    }

    public final Converter getConverter() {
        return converter;
    }
}
