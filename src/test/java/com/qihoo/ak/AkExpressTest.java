package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AkExpressTest {
    @Rule
    public final AkRig rig = new AkRig();

    @Test
    public void eachAdRendersInItsTemplateAndReportsItsShow() {
        List<ExpressData> ads = rig.loadExpress(AkRig.FEED, 3).ads();
        Activity activity = rig.activity();
        FrameLayout list = new FrameLayout(activity);
        activity.setContentView(list);
        AkRig.Events[] events = new AkRig.Events[3];
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            events[i] = new AkRig.Events();
            ads.get(i).setEventListener(events[i]);
            views[i] = ads.get(i).render(activity);
            events[i].await("rendered");
        }
        list.addView(views[0]);

        assertEquals("Image ad", AkRig.find(views[0], TextView.class, "Image").getText().toString());
        assertNotNull(AkRig.find(views[1], AkVideoPlayerImpl.class, null));
        assertNotNull(AkRig.find(views[2], TextView.class, "App ad"));
        assertEquals(View.VISIBLE, AkRig.find(views[2], Button.class, null).getVisibility());  // the download button
        events[0].await("show");
        rig.waitForTracker("imp", "img");
    }
}
