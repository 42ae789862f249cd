package com.chinamobile.mcloudtv;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The application Robolectric creates for tests (Test + the manifest's class name): the host gives
 * the app a native-library folder, as a device does, so that Fresco starts. Fresco's native memory
 * chunks (libimagepipeline.so, built for Android only) can't load on this host, so the host then
 * starts Fresco again keeping fetched bytes in Java buffers, which Fresco offers for such hosts.
 */
public class TestBootApplication extends BootApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate, which starts Fresco and needs a native-library folder to
        // exist.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
        // Starting Fresco again replaces the first setup with Java buffers and the Java
        // transcoder, neither of which loads the native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }
}
