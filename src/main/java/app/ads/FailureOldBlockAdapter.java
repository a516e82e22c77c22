package app.ads;

import app.ads.rd;
import app.ads.sn;
import app.ads.sy;
import app.ads.tq;

final class FailureOldBlockAdapter extends tq implements sn {
    FailureOldBlockAdapter(sy oldBlock) {
        super(1);
        this.oldBlock = oldBlock;
    }

    final sy oldBlock;

    @Override
    public Object a(Object p1) {
        FailureRequest.FailureResult failureResult = (FailureRequest.FailureResult) p1;
        this.oldBlock.a(failureResult.url, failureResult.msg);
        return rd.a;
    }
}
