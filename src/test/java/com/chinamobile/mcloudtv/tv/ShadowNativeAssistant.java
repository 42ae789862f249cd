package com.chinamobile.mcloudtv.tv;

import com.mobile.voip.sdk.voipengine.NativeAssistantInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the native TV assistant library: no library is loaded. */
@Implements(NativeAssistantInterface.class)
public class ShadowNativeAssistant {

    /**
     * Replaces the class's static initializer, so using the class never loads a native library.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }
}
