/*
 * Adapts a two-argument callback into the one-argument form that FailureRequest stores, passing on
 * the failure's URL and message. Unlike the bitmap adapter, it forwards every result even when
 * either field is null.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FailureOldBlockAdapter extends Lambda implements Function1 {
    FailureOldBlockAdapter(Function2 oldBlock) {
        super(1);
        this.oldBlock = oldBlock;
    }

    final Function2 oldBlock;

    @Override
    public Object invoke(Object p1) {
        FailureRequest.FailureResult failureResult = (FailureRequest.FailureResult) p1;
        this.oldBlock.invoke(failureResult.url, failureResult.msg);
        return Unit.INSTANCE;
    }
}
