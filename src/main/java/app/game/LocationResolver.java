/*
 * Singleton that finds a coarse device location and reverse-geocodes it into country, city and
 * postal code. It keeps those three values in Preferences.prefs, so earlier values survive failed
 * lookups. init must run with a non-null LocationManager before getInstance, which otherwise
 * throws. The constructor resolves the provider's last known location right away and registers a
 * LocationUpdateListener that later calls resolveLocation with a fresh fix. saveLocationPrefs runs
 * after each geocode and again when construction ends, whatever happened.
 */
package app.game;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public final class LocationResolver
{
    /**
     * Set once by init; later init calls keep the first instance and ignore their arguments.
     */
    private static LocationResolver instance;
    public String country = null;
    public String city;
    public String postalCode;
    public Location lastLocation;
    private double latitude;
    private double longitude;
    
    private LocationResolver(final LocationManager locationManager, final Geocoder geo, final Context context) {
        super();
        if (this.country != null) {
            return;
        }
        try {
            final Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // Asks for coarse accuracy from providers that cost nothing to use.
            criteria.setCostAllowed(false);
            // Early returns still reach the finally block, so stored values are restored even
            // without a manager, geocoder or provider.
            if (locationManager == null || geo == null) {
                return;
            }
            // With enabledOnly set to false, disabled providers are listed too, so the first one
            // taken may be disabled.
            final List<String> providers = locationManager.getProviders(criteria, false);
            if (providers == null || providers.size() <= 0) {
                return;
            }
            final String service = providers.get(0);
            if (service == null) {
                return;
            }
            this.resolveLocation(locationManager.getLastKnownLocation(service), geo);
            // Zero minimum time and distance ask for the next fix as soon as possible, and the
            // listener unregisters itself after one; updates arrive on the context's main looper.
            locationManager.requestLocationUpdates(service, 0L, 0.0f, new LocationUpdateListener(this, geo, locationManager), context.getMainLooper());
        }
        catch (RuntimeException e) {
            if (DebugFlags.enabled) {
                Log.e("SampleStudio", "Runtime exception bug", e);
            }
        }
        finally {
            this.saveLocationPrefs();
        }
    }
    
    public static void init(final LocationManager locationManager, final Geocoder geo, final Context context) {
        if (locationManager == null) {
            throw new IllegalArgumentException("Location service not found");
        }
        if (LocationResolver.instance == null) {
            LocationResolver.instance = new LocationResolver(locationManager, geo, context);
        }
    }
    
    public static LocationResolver getInstance() {
        if (LocationResolver.instance == null) {
            throw new IllegalStateException("Not initialized");
        }
        return LocationResolver.instance;
    }
    
    
    // Stores known values, or restores the previously stored ones when a value is missing.
    private void saveLocationPrefs() {
        // Null and empty both count as missing here.
        if (this.country != null && !this.country.equals("")) {
            Preferences.prefs.putString("COUNTRY", this.country);
        }
        else {
            this.country = Preferences.prefs.getString("COUNTRY", "");
        }
        if (this.city != null && !this.city.equals("") && !this.city.equals("")) {
            Preferences.prefs.putString("CITY", this.city);
        }
        else {
            this.city = Preferences.prefs.getString("CITY", "");
        }
        if (this.postalCode != null && !this.postalCode.equals("") && !this.postalCode.equals("")) {
            Preferences.prefs.putString("POSTAL", this.postalCode);
        }
        else {
            this.postalCode = Preferences.prefs.getString("POSTAL", "");
        }
    }
    
    final void resolveLocation(final Location location, final Geocoder geo) {
        this.lastLocation = location;
        // A null location clears lastLocation and changes nothing else; a Geocoder IOException is
        // swallowed, leaving the fields and stored values as they were.
        try {
            if (this.lastLocation != null) {
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
                final List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 3);
                // Walks up to three addresses and overwrites field by field, so the last address
                // with a non-null value supplies each of country, city and postal code.
                for (int i = 0; addresses != null && i < addresses.size(); ++i) {
                    final Address address = addresses.get(i);
                    if (address.getCountryName() != null) {
                        this.country = address.getCountryName();
                    }
                    if (address.getLocality() != null) {
                        this.city = address.getLocality();
                    }
                    if (address.getPostalCode() != null) {
                        this.postalCode = address.getPostalCode();
                    }
                }
                this.saveLocationPrefs();
            }
        }
        catch (IOException ex) {}
    }
}
