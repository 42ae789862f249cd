// Stand-in for libGDX's Android backend configuration: the sensor switches the app sets.
package com.badlogic.gdx.backends.android;

/**
 * All three default to false here; libGDX enables accelerometer and compass by default.
 */
public class AndroidApplicationConfiguration {
    public boolean useGyroscope;
    public boolean useAccelerometer;
    public boolean useCompass;
}
