/*
 * Turns accelerometer readings into a single change-rate value. Readings closer than 100 ms apart
 * are dropped, and each kept reading is compared with the previous kept one, with the result
 * passed to onSensorEvent.
 */
package org.opencv.admin.listener;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

public class SensorListener implements SensorEventListener{
    private static final int MIN_UPDATE_INTERVAL = 100;

    private SensorManager sensorManager = null; // 传感器管理对象

    private onSensorEventListener listener; //传感器变化监听

    // 上次采样的x,y,z轴加速度，以及上次的采样时间
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public SensorListener(@NonNull Context context, @NonNull onSensorEventListener listener) {
        // Keeps only the application context, so the listener does not hold on to an activity.
        if(!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        this.listener = listener;
        // 得到一个传感器管理的对象
        sensorManager = (SensorManager)
                context.getSystemService(Context.SENSOR_SERVICE);
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first event always passes the check and, with its
        // huge interval, yields a speed near zero.
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < MIN_UPDATE_INTERVAL)
            return;
        lastUpdateTime = currentUpdateTime;
        // 得到当前的加速度
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        // 按采样间隔计算加速度的变化速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ)
                / timeInterval * 10000;
        listener.onSensorEvent(speed);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracySpeed) {

    }
    // 注册一个传感器侦听对象
    public void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer on the device, nothing is registered and no events arrive.
        if (sensor != null) {
            // the speed is SENSOR_DELAY_GAME
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 注销传感器侦听对象
    public void unRegisterSensor() {
        // Resets the stored readings but not lastUpdateTime, so after registering again the first
        // kept delta is measured against zero.
        lastX = 0;
        lastY = 0;
        lastZ = 0;
        sensorManager.unregisterListener(this);
    }

    public interface onSensorEventListener {
        void onSensorEvent(double speed);
    }
}
