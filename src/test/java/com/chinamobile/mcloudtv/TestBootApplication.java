package com.chinamobile.mcloudtv;

/**
 * The application Robolectric creates for tests (Test + the manifest's class name): the host gives
 * the app a native-library folder, as a device does, so that Fresco starts.
 */
public class TestBootApplication extends BootApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
