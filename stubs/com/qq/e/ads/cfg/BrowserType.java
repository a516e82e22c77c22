// Stand-in for the Tencent GDT ad SDK's landing-page browser choice (com.qq.e.ads.cfg.BrowserType); the plug-in uses
// the default one.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default
}
