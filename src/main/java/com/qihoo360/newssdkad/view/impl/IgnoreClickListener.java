/*
 * Forwards a click on the interaction bar's ignore view to the listener registered on
 * AdInteractionBase, read at click time. With no listener registered, the click does nothing.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {
    final AdInteractionBase base;

    @Override
    public final void onClick(View view) {
        AdInteractionBase.InteractionClickListener interactionClickListener = AdInteractionBase.getInteractionClickListener(this.base);
        if (interactionClickListener != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            interactionClickListener.onIgnoreClick(view);
        }
    }

    IgnoreClickListener(AdInteractionBase adInteractionBase) {
        this.base = adInteractionBase;
    }
}
