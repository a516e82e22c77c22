/*
 * Fluent setter contract generic over event, video and download listener types. Every setter
 * returns the builder, so calls can be chained. ExpressViewSpec and EventViewSpec fix those types
 * for template and event ad views. The template spec adds ad text, layout parameters and init,
 * release and destroy hooks, while the event spec adds only release.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.info.AkVideoOption;

public interface ViewBuilder<EVENT, VIDEO, DOWNLOAD> {

    ViewBuilder<EVENT, VIDEO, DOWNLOAD> setActivity(Activity activity);

    ViewBuilder<EVENT, VIDEO, DOWNLOAD> setVideoOption(AkVideoOption option);

    ViewBuilder<EVENT, VIDEO, DOWNLOAD> setDownloadListener(DOWNLOAD adListener);

    ViewBuilder<EVENT, VIDEO, DOWNLOAD> setEventListener(EVENT adListener);

    ViewBuilder<EVENT, VIDEO, DOWNLOAD> setVideoListener(VIDEO adListener);

    /**
     * Implemented by BaseExpressAdView; its builder's build returns this type.
     */
    interface ExpressViewSpec extends ViewBuilder<ExpressEventListener, AkVideoListener, AkDownloadListener> {

        void setAdText(String text);

        void applyLayoutParams(ViewGroup.LayoutParams params);

        void onInit();

        void onRelease();

        void onDestroy();
    }


    /**
     * Implemented by BaseEventAdView; its builder's build returns this type.
     */
    interface EventViewSpec extends ViewBuilder<AkEventListener, AkVideoListener, AkDownloadListener> {

        void onRelease();
    }

}
