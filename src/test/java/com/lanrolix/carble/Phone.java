package com.lanrolix.carble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrolix.carble.dialog.ProtocolDialog;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the user does on the phone: Bluetooth on, location allowed, GPS on or off before opening the
 * app, then agreeing to its consent dialog.
 */
public class Phone {

    public static Application ready(boolean gpsOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        return app;
    }

    /** Agrees to the consent dialog, if it shows. */
    public static void agree(FragmentActivity activity) {
        idle(100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProtocolDialog) {
                ((ProtocolDialog) fragment).rootView.findViewById(R.id.bt_confirm).performClick();
                idle(100);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
