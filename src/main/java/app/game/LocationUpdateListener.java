/*
 * Forwards location fixes from a LocationManager to LocationResolver.resolveLocation, using the
 * Geocoder it was built with. The provider enable, disable and status callbacks are ignored.
 */
package app.game;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener
{
    final LocationResolver resolver;
    final Geocoder geocoder;
    final LocationManager locationManager;
    
    LocationUpdateListener(final LocationResolver resolver, final Geocoder geocoder, final LocationManager locationManager)
    {
        super();
        this.resolver = resolver;
        this.geocoder = geocoder;
        this.locationManager = locationManager;
    }
    
    @Override
    public final void onLocationChanged(final Location location) {
        this.resolver.resolveLocation(location, this.geocoder);
        // Unregistering after the first fix makes this a one-shot listener; later location changes
        // are not picked up.
        this.locationManager.removeUpdates(this);
    }
    
    @Override
    public final void onProviderDisabled(final String provider) {
    }
    
    @Override
    public final void onProviderEnabled(final String provider) {
    }
    
    @Override
    public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
}
