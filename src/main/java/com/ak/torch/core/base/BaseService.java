/*
 * Declares a service that exposes a string tag through getTag.
 */
package com.ak.torch.core.base;

public interface BaseService {
    String getTag();
}
