// Stand-in for the Tencent GDT ad SDK's app-download confirmation policy (com.qq.e.ads.cfg.DownAPPConfirmPolicy); the
// plug-in uses the default one.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
