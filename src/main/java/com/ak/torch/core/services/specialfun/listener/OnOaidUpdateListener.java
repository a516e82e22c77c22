package com.ak.torch.core.services.specialfun.listener;

public interface OnOaidUpdateListener {
    void oaidUpdate(String oaid);
}
