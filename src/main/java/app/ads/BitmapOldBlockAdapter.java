package app.ads;

import app.ads.rd;
import app.ads.sn;
import app.ads.tc;
import app.ads.tq;

final class BitmapOldBlockAdapter extends tq implements sn {
    BitmapOldBlockAdapter(tc oldBlock) {
        super(1);
        this.oldBlock = oldBlock;
    }

    final tc oldBlock;

    @Override
    public Object a(Object p1) {
        BitmapRequest.Result result = (BitmapRequest.Result) p1;
        if (result.bitmap != null) {
            this.oldBlock.a(result.url, result.bitmap, result.tags);
        }
        return rd.a;
    }
}
