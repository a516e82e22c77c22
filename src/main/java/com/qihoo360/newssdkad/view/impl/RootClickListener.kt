/*
 * Handles taps on a ContainerView3070. If tryEnterTemplate accepts the container's template, it
 * logs the recorded touch-down and touch-up points and forwards them to the template's
 * onTouchPosition; otherwise nothing happens.
 */
package com.qihoo360.newssdkad.view.impl

import android.view.View
import app.ads.Logger2

internal class RootClickListener(private val container: ContainerView3070) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!container.tryEnterTemplate(container.template)) {
            return
        }
        Logger2.info("ContainerView3070", ContainerView3070::class.java.simpleName + " onClick mDownPoint: " + container.touchDownPoint + " ; mUpPoint: " + container.touchUpPoint)
        container.template.onTouchPosition(container, container.touchDownPoint, container.touchUpPoint)
    }
}
