package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.qihoo.ak.ad.response.InterstitialData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AkInterstitialTest {
    @Rule
    public final AkRig rig = new AkRig();

    @Test
    public void onAdShowOpensTheAdInADialogOnceUntilClosed() {
        InterstitialData ad = rig.loadInterstitial(AkRig.INTERSTITIAL).ads();
        AkRig.Events events = new AkRig.Events();
        ad.setEventListener(events);
        ad.onAdShow(rig.activity());
        ad.onAdShow(rig.activity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(AkRig.find(dialog.getWindow().getDecorView(), TextView.class, "Image ad"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("[show]", events.toString());
        rig.waitForTracker("imp", "img");
        AkRig.tap(dialog.findViewById(app.ads.R.id.torch_dialog_close_iv));
        assertFalse(dialog.isShowing());
        events.await("close");
        rig.waitForTracker("ad_close", "img");
    }
}
