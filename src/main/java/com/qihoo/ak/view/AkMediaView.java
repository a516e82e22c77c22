/*
 * A plain RelativeLayout subclass with no behaviour of its own. It provides the three standard
 * constructors so it can be created in code or inflated from XML.
 */
package com.qihoo.ak.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AkMediaView extends RelativeLayout {
    public AkMediaView(Context context) {
        super(context);
    }

    public AkMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AkMediaView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
