/*
 * Turns proximity sensor readings into near or far changes with hysteresis: readings at or below
 * 45 mean near, readings at or above 450 mean far, and anything in between leaves both state
 * fields untouched. The callback is invoked only when the new state differs from lastSent. Because
 * lastSent starts as null, the first reading that falls in either band always triggers a callback.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ProximityListener implements SensorEventListener {

    public boolean registered;
    /**
     * The latest state that fell in a band, updated on every such reading, even when no callback
     * fires.
     */
    public Boolean lastValue;
    /**
     * The state most recently passed to the callback; compared with equals so that repeated
     * readings in the same band stay silent.
     */
    public Boolean lastSent;
    public final SensorManager sensorManager;
    public final ChangeListener callback;

    public ProximityListener(SensorManager sensorManager, ChangeListener callback) {
        this.sensorManager = sensorManager;
        this.callback = callback;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int p2) {
    }

    /**
     * 读数 ≤45 视为近、≥450 视为远，其间保持不变；仅状态变化时回调。
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        float v = event.values[0];

        boolean near;
        if(v <= 45.0f) {
            near = true;
            Boolean near2 = near;
            this.lastValue = near2;
            boolean nb = near2;

            // Example: readings 30, 200, 20 send one callback, because 200 is ignored and 20
            // matches the stored true.
            if (!near2.equals(this.lastSent)) {
                this.lastSent = near2;
                ProximityChange close = new ProximityChange(this, nb, 0);
                this.callback.invoke(near2, close);
            }
        } else if(v >= 450.0f) {
            near = false;
            Boolean near2 = near;
            this.lastValue = near2;
            boolean nb = near2;

            if (!near2.equals(this.lastSent)) {
                this.lastSent = near2;
                ProximityChange close = new ProximityChange(this, nb, 0);
                this.callback.invoke(near2, close);
            }
        }

    }
}
