/*
 * Adapts a three-argument callback taking a URL, a bitmap and tag bytes into the one-argument form
 * that BitmapRequest stores, by unpacking a BitmapRequest.Result. The callback is skipped whenever
 * the result carries no bitmap.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class BitmapOldBlockAdapter extends Lambda implements Function1 {
    BitmapOldBlockAdapter(Function3 oldBlock) {
        super(1);
        this.oldBlock = oldBlock;
    }

    final Function3 oldBlock;

    @Override
    public Object invoke(Object p1) {
        BitmapRequest.Result result = (BitmapRequest.Result) p1;
        if (result.bitmap != null) {
            this.oldBlock.invoke(result.url, result.bitmap, result.tags);
        }
        return Unit.INSTANCE;
    }
}
