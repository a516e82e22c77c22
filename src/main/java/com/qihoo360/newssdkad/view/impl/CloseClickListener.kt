/*
 * Click handler for the close view of a ContainerView3070: it logs the click and asks the
 * container's template to report a close, passing null as the second argument.
 */
package com.qihoo360.newssdkad.view.impl

import android.view.View
import app.ads.Logger2

internal class CloseClickListener(private val container: ContainerView3070) : View.OnClickListener {
    override fun onClick(view: View) {
        Logger2.debug("ContainerView3070", "click close")
        container.template.reportClose(container, null)
    }
}
