// Stand-in for the Baidu ad SDK's landing-page settings (com.qihoo360.baidu.LPConfigProxy): whether a landing page
// may show over the lock screen. The stand-in opens no landing page; it keeps the setting.
package com.qihoo360.baidu;

public class LPConfigProxy {
    boolean showWhenLocked;

    public void canLpShowWhenLocked(boolean showWhenLocked) {
        this.showWhenLocked = showWhenLocked;
    }
}
