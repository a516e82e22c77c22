// Stand-in for the Baidu ad SDK's request parameters (com.qihoo360.baidu.RequestParametersProxy and its Builder):
// size, download-confirm policy and extras, read by the stand-in managers.
package com.qihoo360.baidu;

import java.util.HashMap;
import java.util.Map;

public class RequestParametersProxy {
    final int width;
    final int height;
    final int downloadAppConfirmPolicy;
    final Map<String, String> extras;

    RequestParametersProxy(Builder builder) {
        width = builder.width;
        height = builder.height;
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
        extras = new HashMap<>(builder.extras);
    }

    public static class Builder {
        private int width;
        private int height;
        private int downloadAppConfirmPolicy;
        private final Map<String, String> extras = new HashMap<>();

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParametersProxy build() {
            return new RequestParametersProxy(this);
        }
    }
}
