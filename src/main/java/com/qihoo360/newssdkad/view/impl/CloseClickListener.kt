package com.qihoo360.newssdkad.view.impl

import android.view.View
import app.ads.AdLog

internal class CloseClickListener(private val container: ContainerView3070) : View.OnClickListener {
    override fun onClick(view: View) {
        AdLog.debug("ContainerView3070", "click close")
        container.template.reportClose(container, null)
    }
}
