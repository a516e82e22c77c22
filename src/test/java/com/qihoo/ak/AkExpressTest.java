package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;

import standin.AdServer;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void adsThatShareAnImageEachShowIt() throws Exception {
        // a large image whose two asks are answered together, as when two ads of a feed show one picture
        Bitmap noise = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 600; x++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch asks = new CountDownLatch(2);
        rig.server.handle("/c/image.png", request -> {
            asks.countDown();
            asks.await(5, TimeUnit.SECONDS);
            return new AdServer.Reply(200, "image/png", png.toByteArray());
        });
        List<ExpressData> ads = rig.loadExpress(AkRig.FEED, 3).ads();
        Activity activity = rig.activity();
        int image = activity.getResources().getIdentifier("torch_item_ad_single_image", "id", activity.getPackageName());
        ImageView[] views = new ImageView[2];
        for (int i = 0; i < 2; i++) {
            AkRig.Events events = new AkRig.Events();
            ads.get(i * 2).setEventListener(events);
            views[i] = ads.get(i * 2).render(activity).findViewById(image);
            events.await("rendered");
        }

        AkRig.waitFor(() -> views[0].getDrawable() != null && views[1].getDrawable() != null);
    }
}
