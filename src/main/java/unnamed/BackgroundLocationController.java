/*
 * Subscribes to platform location updates and records the provider it is subscribed to in
 * activeProvider, where null means not subscribed. startUpdates picks the network provider, or
 * fused from Build.VERSION_CODES.S on, asks enabledCallback with true for leave to start, and
 * records the provider only after the request succeeds. stopUpdates clears it and can report false
 * through the same callback. When the subscribed provider is disabled, updates stop and
 * onProviderLost runs. Delivered fixes are not read.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public final class BackgroundLocationController implements LocationListener {
    public String activeProvider;
    public final Context context;
    public final Function1 enabledCallback;
    public final Function0 onProviderLost;
    
    public final LazyValue locationManager$delegate;
    
    public BackgroundLocationController(Context context, Function1 enabledCallback, Function0 onProviderLost) {
        this.context = context;
        this.enabledCallback = enabledCallback;
        this.onProviderLost = onProviderLost;
        this.locationManager$delegate = new LazyValue(new TaskRouter(1, this));
    }
    
    public final boolean isLocationAvailable() {
        // From P on the system-wide location switch decides; older releases scan the enabled
        // providers instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ((LocationManager) this.locationManager$delegate.getValue()).isLocationEnabled();
        }
        List<String> enabledProviders = ((LocationManager) this.locationManager$delegate.getValue()).getProviders(true);
        // Only a provider other than "passive" counts as a real location source
        for (String provider : enabledProviders) {
            if (!Equality.areEqual(provider, "passive")) {
                return true;
            }
        }
        return false;
    }
    
    public final boolean hasPermissions() {
        // 0 is PERMISSION_GRANTED; background location is required only from Q on, coarse location
        // always.
        return this.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || this.context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0);
	}
    
    public final boolean startUpdates() {
        // Already subscribed: returns true without asking the callback again or re-requesting.
        if (this.activeProvider != null) {
            return true;
		} else {
            List<String> enabledProviders = ((LocationManager) this.locationManager$delegate.getValue()).getProviders(true);
            String provider = "network";
            if (!enabledProviders.contains("network")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    return false;
				}

                provider = "fused";
                if (!enabledProviders.contains("fused")) {
                    return false;
				}
			}

            // The callback's Boolean result gates the request; false leaves activeProvider null.
            if ((Boolean) this.enabledCallback.invoke(Boolean.TRUE)) {
                // Asks for a fix every 60000 ms with no minimum distance, delivered on the main
                // looper; activeProvider is set only once this call returns.
                try {
                    ((LocationManager) this.locationManager$delegate.getValue()).requestLocationUpdates(provider, 60000L, 0.0F, this, Looper.getMainLooper());
                    this.activeProvider = provider;
                    return true;
				} catch (RuntimeException e) {
                    // Reports false so the earlier true is not left standing.
                    this.enabledCallback.invoke(Boolean.FALSE);
                    return false;
				}
			} else {
                return false;
			}
		}
	}
    
    public final void stopUpdates(boolean notify) {
        if (this.activeProvider != null) {
            // Cleared before removal, so a failed removeUpdates still leaves the controller
            // stopped and a second call does nothing.
            this.activeProvider = null;
            try {
                ((LocationManager) this.locationManager$delegate.getValue()).removeUpdates(this);
			} catch (RuntimeException e) {
                Log.w("DshBackgroundLocation", "Could not remove location updates", e);
			} finally {
                // Runs in finally, so the false notification goes out even when removal threw.
                if (notify) {
                    this.enabledCallback.invoke(Boolean.FALSE);
				}
			}
		}
	}
    
    @Override
    public final void onLocationChanged(Location location) {
	}
    
    @Override
    public final void onProviderEnabled(String provider) {
	}
    
    @Override
    public final void onProviderDisabled(String provider) {
        // Other providers turning off are ignored. The callback hears false before onProviderLost
        // runs.
        if (Equality.areEqual(this.activeProvider, provider)) {
            this.stopUpdates(true);
            this.onProviderLost.invoke();
		}

	}
    
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
