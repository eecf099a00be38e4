/*
 * Watches the accelerometer and, on a hard enough shake, vibrates and opens AddressShakeDialog for
 * choosing a debug server address. The controller owns the SensorManager, one ShakeEventListener
 * and at most one dialog. registerSensor and unregisterSensor only act when Contants.DEBUG is
 * true. The event listener filters samples and calls whichever OnShakeListener is set. The default
 * listener installed by the constructor only opens a dialog when none is showing.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.utils.VibratorUtil;

/**
 * 描述：地址配置的摇一摇开启控制器
 */
public class AddressShakeController {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SensorManager sensorManager = null;

    private ShakeEventListener shakeEventListener;

    private AddressShakeDialog addressDialog;

    /**
     * Returns true only when a dialog exists and is on screen; a created but dismissed dialog
     * counts as not showing.
     */
    public boolean isDialogShowing() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3486)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3486);
        }
        if (addressDialog != null && addressDialog.isShowing())
            return true;
        else
            return false;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    private OnShakeListener shakeListener;

    public AddressShakeController(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Must be created before setShakeListener runs below, because setShakeListener only
        // forwards the listener when shakeEventListener is non-null.
        shakeEventListener = new ShakeEventListener(context);
        setShakeListener(new OnShakeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShake() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3483)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3483);
                    return;
                }
                // onShake fires on every fast sample, so this guard keeps one shake from stacking
                // vibrations and dialogs.
                if (!isDialogShowing()) {
                    VibratorUtil.vibratePattern(getContext(),
                            new long[]{100, 300, 100, 300}, false);
                    showAddressDialog();
                }
            }
        });
    }

    public void showAddressDialog() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3487)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3487);
            return;
        }
        // Any old dialog that is no longer showing is dismissed and dropped first, so
        // addressDialog only ever refers to the newest dialog. The controller passes itself so the
        // dialog's cancel button can stop shake detection.
        if (!isDialogShowing()) {
            dismissAddressDialog();
            addressDialog = new AddressShakeDialog(getContext(), this);
            addressDialog.show();
        }
    }

    public void unregisterSensor() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3488)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3488);
            return;
        }
        // SensorManager.unregisterListener with only a listener removes it from every sensor it
        // was registered for.
        if (Contants.DEBUG && sensorManager != null && shakeEventListener != null) {
            sensorManager.unregisterListener(shakeEventListener);
        }
    }

    public void registerSensor() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3489)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3489);
            return;
        }
        if (Contants.DEBUG && sensorManager != null && shakeEventListener != null) {
            sensorManager.registerListener(shakeEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    /**
     * 关闭地址选择dialog
     */
    public void dismissAddressDialog() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3490)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3490);
            return;
        }
        if (addressDialog != null) {
            addressDialog.dismiss();
            addressDialog = null;
        }
    }

    public OnShakeListener getShakeListener() {
        return shakeListener;
    }

    /**
     * Stores the listener here and also pushes it into the event listener, which is what actually
     * calls it.
     */
    public void setShakeListener(OnShakeListener shakeListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{shakeListener}, this, changeQuickRedirect, false, 3491)) {
            PatchProxy.accessDispatchVoid(new Object[]{shakeListener}, this, changeQuickRedirect, false, 3491);
            return;
        }
        this.shakeListener = shakeListener;
        if (shakeEventListener != null)
            shakeEventListener.setListener(shakeListener);
    }

    public interface OnShakeListener {
        public abstract void onShake();
    }

    /**
     * Turns raw accelerometer samples into shake calls by comparing each accepted sample with the
     * previous one.
     */
    public class ShakeEventListener implements SensorEventListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String tag = "ShakeEventListener";
        /**
         * Starts at construction time, so samples arriving within updateInterval of creating the
         * listener are dropped.
         */
        private long lastUpdateTime = System.currentTimeMillis();
        private long shakeStartTime;
        /**
         * Compared against the scaled speed value computed in detectShake, not a physical unit.
         */
        private int shakeThreshold = 3000;
        /**
         * Used as the minimum gap in milliseconds between accepted samples, and also as the fixed
         * divisor in the speed formula.
         */
        private int updateInterval = 50;
        /**
         * lastX, lastY and lastZ start at 0, so the first accepted sample is measured against
         * zero.
         */
        private float lastX;
        private float lastY;
        private float lastZ;

        private Context context;

        private OnShakeListener listener;

        public ShakeEventListener(Context context) {
            super();
            this.context = context;
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3484)) {
                PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 3484);
                return;
            }
            detectShake(event);
        }

        private void detectShake(SensorEvent event) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3485)) {
                PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 3485);
                return;
            }
            long currentTime = System.currentTimeMillis();
            //两次感应事件间隔小于阀值则直接退出
            if ((currentTime - lastUpdateTime) < updateInterval) {

                return;
            }
            double speed;
            // Only accepted samples move the time and the stored reading forward, so each delta
            // spans at least updateInterval.
            lastUpdateTime = currentTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;

            double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
            // Speed is the delta's length divided by the fixed 50, not the real elapsed time,
            // times 10000. Deltas of 3, 4 and 0 give a distance of 5 and a speed of 1000, below
            // 3000. A distance of 15 gives exactly 3000 and triggers.
            speed = distance / updateInterval * 10000;

            if (speed >= shakeThreshold) {
                if (listener != null)
                    listener.onShake();
            }
        }

        public OnShakeListener getListener() {
            return listener;
        }

        public void setListener(OnShakeListener listener) {
            this.listener = listener;
        }

    }
}
