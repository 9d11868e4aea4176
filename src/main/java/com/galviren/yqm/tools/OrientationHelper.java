/*
 * Turns a video screen with the phone: while registered (after a stream plays), the accelerometer
 * decides between portrait and landscape; the orientation button is usable only then. sensors is
 * null while it is not listening, and originalOrientation is restored when it stops.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

public class OrientationHelper implements SensorEventListener {
    public final Activity activity;
    public final SensorManager sensorManager;
    public final View orientationButton;
    public Sensor[] sensors;
    public int originalOrientation;

    public OrientationHelper(Activity activity, View orientationButton) {
        this.activity = activity;
        this.orientationButton = orientationButton;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) > Math.abs(y) + 2) {
            activity.setRequestedOrientation(x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (Math.abs(y) > Math.abs(x) + 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
