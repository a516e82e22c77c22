package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AkAdHandler.Fault;

@RunWith(RobolectricTestRunner.class)
public class AkErrorTest {
    @Rule
    public final AkRig rig = new AkRig();

    @Test
    public void loadBeforeInitFailsWithoutARequest() {
        AkRig.resetSdk();

        assertEquals(10000, rig.loadUnified(AkRig.FEED, 1).failure());
        assertTrue(rig.server.requests().isEmpty());
    }

    @Test
    public void eachFaultyAnswerFailsWithItsErrorCode() {
        rig.ads.fault("errno", Fault.SERVER_ERROR).fault("http", Fault.HTTP_ERROR)
                .fault("json", Fault.BAD_JSON).fault("cipher", Fault.UNDECRYPTABLE);

        assertEquals(20000, rig.loadUnified("unknown", 1).failure());
        assertEquals(40001, rig.loadUnified("errno", 1).failure());
        assertEquals(40000, rig.loadUnified("http", 1).failure());
        assertEquals(40002, rig.loadUnified("json", 1).failure());
        assertEquals(40002, rig.loadUnified("cipher", 1).failure());
    }
}
