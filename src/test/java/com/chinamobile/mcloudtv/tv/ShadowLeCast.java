package com.chinamobile.mcloudtv.tv;

import android.os.Handler;

import com.chinamobile.mcloudtv.phone.util.LeCast;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** One cast-capable TV on the phone's network: a browse finds it (the cast stand-in finds none). */
@Implements(LeCast.class)
public class ShadowLeCast {

    static final String TV = "Living room TV";

    @RealObject
    private LeCast real;

    @Implementation
    protected void brownseDevice() {
        Handler main = ReflectionHelpers.getField(real, "main");
        main.post(() -> {
            LeCast.BrownseListener listener = ReflectionHelpers.getField(real, "brownseListener");
            if (listener != null) {
                listener.brownseSuccess(Collections.singletonList(new LelinkServiceInfo("tv-1", TV, "192.168.1.20")));
            }
        });
    }
}
