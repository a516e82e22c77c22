package com.qihoo360.newssdkad.view.impl

import android.view.View
import app.ads.AdLog

internal class RootClickListener(private val container: ContainerView3070) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!container.tryEnterTemplate(container.template)) {
            return
        }
        AdLog.info("ContainerView3070", ContainerView3070::class.java.simpleName + " onClick mDownPoint: " + container.touchDownPoint + " ; mUpPoint: " + container.touchUpPoint)
        container.template.onTouchPosition(container, container.touchDownPoint, container.touchUpPoint)
    }
}
