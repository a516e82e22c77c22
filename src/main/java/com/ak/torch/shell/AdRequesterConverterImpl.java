package com.ak.torch.shell;

import com.ak.torch.core.manager.listener.Converter;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;

public class AdRequesterConverterImpl implements Converter<IAdRequester> {
    // Creates a fresh requester of the same class; falls back to the given one on failure.
    @Override
    public IAdRequester converter(IAdRequester source) {
        IAdRequester instance = source;
        try {
            return source.getClass().getConstructor().newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return instance;
    }
}
