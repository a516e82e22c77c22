/*
 * Callback through which MiitHelper delivers the OAID string it obtained, which may be empty.
 */
package com.ak.torch.specialfun.oaid;

public interface AppIdsUpdater {
    void OnIdsAvalId(String str);
}
