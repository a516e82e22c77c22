/*
 * Handles taps on a ContainerView3053's cover or play thumbnail: unless the template's
 * click-and-jump handling returns true, it starts the simulated playback.
 */
package com.qihoo360.newssdkad.view.impl

import android.view.View
import app.ads.AdTemplateBase

internal class CoverClickListener(private val container: ContainerView3053) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!AdTemplateBase.handleClickAndJump(container, "click_cover"))
            container.setPlaying(true)
    }
}
