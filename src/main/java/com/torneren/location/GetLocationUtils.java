/*
 * Tracks the device location through Android's LocationManager on behalf of an activity, fragment
 * or service, and keeps the latest fix both in fields and in SPreferences. Each constructor resets
 * the stored coordinates and registers a receiver for provider changes. onCreate then runs
 * initLocation, which picks the GPS or network provider from the secure location mode, requests
 * permissions or shows a settings dialog when needed, and finally registers MyLocationListener.
 * The host must forward onActivityResult and onRequestPermissionsResult so the flow resumes after
 * the settings or permission screens, and must call onDestroy to unregister the receiver and stop
 * updates. Static helpers measure distances, reverse-geocode addresses and open map directions.
 */
package com.torneren.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bugfender.sdk.MyBugfender;
import com.melretia.main.R;
import com.zendeto.androidlelibrary.config.SPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GetLocationUtils {
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match on, so the host
     * must pass the codes through unchanged.
     */
    private static final int MULTIPLE_PERMISSIONS_REQUESTCODE = 900;
    private static final int LOCATION_ENABLE_REQUESTCODE = 901;
    private static final int LOCATION_PERMISSION_ENABLE_REQUESTCODE = 902;
    /**
     * A minimum distance of zero means updates are limited only by locationManagerMinTime.
     */
    public static final float LOCATIONMANAGER_MINDISTANCE = 0.00f;
    private static final String TAG = GetLocationUtils.class.getName();
    /**
     * Static, so it is shared by every instance: each initLocation overwrites it, and
     * getDistanceInMeters and getLocationManager_Status read it.
     */
    private static String provider = LocationManager.GPS_PROVIDER;
    public static final boolean LOCATION_TEST_ENABLE = false;
    public static final double TEST_LAT = 10.73774, TEST_LONG = 106.72958, TEST_ACCURACY = 106.72958;
    /**
     * Minimum time between updates, in milliseconds, passed to requestLocationUpdates; a value
     * from setLocationMinTime takes effect the next time AddLocationManager registers.
     */
    private long locationManagerMinTime = 100;
    private Context context = null;
    private Service service = null;
    private Activity activity = null;
    private Fragment fragment = null;

    /**
     * mustLocationEnable finishes the activity when the user declines a dialog,
     * continueFetchlocation keeps the listener after the first fix, and locationalwaysenable lets
     * the provider-change receiver restart location.
     */
    private boolean mustLocationEnable = false, continueFetchlocation = false, locationalwaysenable = false;

    private LocationListenerUtils locationListenerUtils = null;
    /**
     * Becomes true after the first fix; LocationUpdateRequest restarts location only when it is
     * set.
     */
    private boolean IsLocationChangedCalled = false;

    /**
     * AlertDialog's constructor is protected, so this subclass lets showLocationDialog build a
     * dialog directly without a Builder.
     */
    class NewAlertDialog  extends AlertDialog {
        protected NewAlertDialog(@NonNull Context context) {
            super(context);
        }
    }
    public GetLocationUtils(Activity activity, Fragment fragment, boolean mustLocationEnable, boolean continueFetchlocation
    ,boolean locationalwaysenable) {
        this.activity = activity;
        this.fragment = fragment;
        // A fragment's host activity replaces the passed activity; if the fragment is not attached
        // this leaves activity null, and setContext then tries the fragment again.
        if (fragment != null)
            this.activity = fragment.getActivity();
        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;
        IsLocationChangedCalled = false;
        this.locationManagerMinTime = 100;
        // Context must be set before resetLocation, because the stored coordinates are written
        // through it.
        setContext();
        // Clears any coordinates stored by an earlier run, so isLocationAvailable stays false
        // until this instance receives a fix.
        resetLocation();

        if(getContext() != null) {
            // Context.RECEIVER_EXPORTED exists only from Android 13, so older versions use the
            // two-argument overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    /**
     * Same setup as the activity constructor; with no activity, initLocation takes the service
     * branch and never asks for permissions.
     */
    public GetLocationUtils(Service service, boolean mustLocationEnable, boolean continueFetchlocation
    ,boolean locationalwaysenable) {
        this.service = service;
        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;
        IsLocationChangedCalled = false;
        this.locationManagerMinTime = 100;
        setContext();
        resetLocation();

        if(getContext() != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            }
        }
    }

    public void setLocationListenerUtils(LocationListenerUtils listenerUtils) {
        this.locationListenerUtils = listenerUtils;
    }

    /**
     * Uses the application context so the receiver and the preferences are not tied to one screen;
     * the order of preference is activity, service, then fragment. If all three are null, context
     * stays null and initLocation returns at once.
     */
    private void setContext() {
        if(activity != null)
            context = activity.getApplicationContext();
        else if(service != null)
            context = service.getApplicationContext();
        else if(fragment != null && fragment.getActivity() != null)
            context = fragment.getActivity().getApplicationContext();
    }

    /**
     * Zeroes the fix both in memory and in preferences; any exception from the preference writes
     * is logged rather than thrown.
     */
    private void resetLocation() {
        try {
            this.latitude = 0.0;
            this.longitude = 0.0;
            this.accuracy = 0;
            SPreferences.setLatitude(getContext(), "0");
            SPreferences.setLongitude(getContext(), "0");
            SPreferences.setAccuracy(getContext(), "0");
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    private Context getContext() {
        return context;
    }

    private LocationManager locationManager = null;

    /**
     * Returns false until initLocation has obtained a manager, and again after
     * RemoveLocationManager or onDestroy.
     */
    public boolean isProviderEnabled(String provider) {
        if (locationManager != null) {
            return locationManager.isProviderEnabled(provider);
        }
        return false;
    }

    public void setLocationMinTime(long time) {
        this.locationManagerMinTime = time;
    }

    private LocationListener locationListener = null;
    private double latitude = 0.0, longitude = 0.0, accuracy = 0;

    /**
     * Formats with String.valueOf, so no digits are dropped: 10.737741234 gives "10.737741234".
     */
    public static String ConvertToSixDigitFormat(double LatLong) {
        return String.valueOf(LatLong);
    }

    public void onCreate() {
        initLocation();
    }

    /**
     * Before the first fix this does nothing, so an update request that is still pending is not
     * torn down and restarted.
     */
    public void LocationUpdateRequest() {
        if (IsLocationChangedCalled) {
            initLocation();
        }
    }

    /**
     * Restarts location from scratch: it drops any old listener, chooses the provider, checks
     * permissions and the provider state, seeds the fields from preferences and registers a new
     * listener.
     */
    private void initLocation() {
        if (context == null)
            return;

        // Removing the old listener first keeps repeated calls from registering a second listener
        // on the same manager.
        RemoveLocationManager();
        // The provider is chosen again on each call, so a change of location mode takes effect
        // here.
        provider = getLocationProvider(getContext());
        // A service cannot ask for permissions, so it goes straight to the location manager
        if (activity == null && service != null) {
            // Continues only when no manager is held, which the RemoveLocationManager call above
            // normally ensures.
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                MyBugfender.Log.d(TAG, "LocationModel Provider => " + provider);
                if (getLocationManager_Status()) {
                    if (isNeedToDismiss) {
                        dismissDialog();
                    }
                    // Seeds the fields with the last stored fix ("0" right after construction), so
                    // the getters have a value before the first callback arrives.
                    String lats = SPreferences.getLatitude(getContext());
                    String longs = SPreferences.getLongitude(getContext());
                    String acc = SPreferences.getAccuracy(getContext());
                    if (!TextUtils.isEmpty(lats) && !TextUtils.isEmpty(longs)) {
                        setLatitude(Double.parseDouble(lats));
                        setLongitude(Double.parseDouble(longs));
                        setAccuracy(Double.parseDouble(acc));
                    }
                    AddLocationManager();
                } else {
                    // With the provider off, the manager is dropped so that the next initLocation
                    // tries again; showLocationDialog needs an activity, so it shows nothing for a
                    // service.
                    locationListener = null;
                    locationManager = null;
                    showLocationDialog();
                }
            }
        } else {
            // Both fine and coarse permission must be granted before the manager is used.
            boolean fineLocationAvailable = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocationAvailable = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (fineLocationAvailable && coarseLocationAvailable) {
                if (locationManager == null) {
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    MyBugfender.Log.d(TAG, "LocationModel Provider => " + provider);
                    if (getLocationManager_Status()) {
                        if (isNeedToDismiss) {
                            dismissDialog();
                        }
                        String lats = SPreferences.getLatitude(getContext());
                        String longs = SPreferences.getLongitude(getContext());
                        String acc = SPreferences.getAccuracy(getContext());
                        if (!TextUtils.isEmpty(lats) && !TextUtils.isEmpty(longs)) {
                            setLatitude(Double.parseDouble(lats));
                            setLongitude(Double.parseDouble(longs));
                            setAccuracy(Double.parseDouble(acc));
                        }
                        AddLocationManager();
                    } else {
                        locationListener = null;
                        locationManager = null;
                        if (!activity.isFinishing()) {
                            showLocationDialog();
                        }
                    }
                }
            } else {
                // Requests only the missing permissions; the answer arrives through the host's
                // onRequestPermissionsResult with MULTIPLE_PERMISSIONS_REQUESTCODE.
                List<String> listPermissionsNeeded = new ArrayList<>();
                if(!fineLocationAvailable)
                    listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                if(!coarseLocationAvailable)
                    listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!listPermissionsNeeded.isEmpty()) {
                    // A fragment requests through itself, so that the result is delivered to the
                    // fragment's callback rather than only the activity's.
                    if (fragment != null)
                        fragment.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                    else
                        ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                }
            }
        }
    }

    private AlertDialog alertDialog = null;
    /**
     * When set, initLocation closes the location-settings dialog once it finds the provider
     * enabled.
     */
    private boolean isNeedToDismiss = false;

    /**
     * Asks the user to turn on location. OK opens the system location settings for a result, and
     * the return path goes through onActivityResult into initLocation. NO or cancel closes the
     * dialog and finishes the activity when mustLocationEnable is set.
     */
    private void showLocationDialog() {
        try {
            if (activity != null) {
                alertDialog = new NewAlertDialog(activity);
                alertDialog.setTitle(activity.getString(R.string.location_title));
                alertDialog.setMessage(activity.getString(R.string.location_message));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.alert_OK), (dialog, which) -> {
                    try {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Starting the screen from the fragment routes LOCATION_ENABLE_REQUESTCODE
                        // back to the fragment's onActivityResult.
                        if (fragment != null)
                            fragment.startActivityForResult(myIntent, LOCATION_ENABLE_REQUESTCODE);
                        else
                            activity.startActivityForResult(myIntent, LOCATION_ENABLE_REQUESTCODE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.alert_NO), (dialog, which) -> {
                    try {
                        dialog.dismiss();
                        if (activity != null && mustLocationEnable && !activity.isFinishing())
                            activity.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                alertDialog.setOnCancelListener(dialog -> {
                    try {
                        dialog.dismiss();
                        if (activity != null && mustLocationEnable && !activity.isFinishing()) {
                            activity.finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                // The back key cancels the dialog, which runs the cancel listener, but a touch
                // outside the dialog does not close it.
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public void setDismissDialogFlag(boolean isNeedToDismiss) {
        this.isNeedToDismiss = isNeedToDismiss;
    }

    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }

    /**
     * The result code is ignored because the user may have changed the settings either way;
     * initLocation checks the real state again.
     */
    public void onActivityResult(int req, int res, Intent data) {
        MyBugfender.Log.d(TAG, "GetLocationUtils onActivityResult" + " requestCode => " + req);
        if (req == LOCATION_ENABLE_REQUESTCODE || req == LOCATION_PERMISSION_ENABLE_REQUESTCODE) {
            initLocation();
        }
    }

    /**
     * Any denied fine or coarse permission opens the app-details dialog and returns without
     * starting location. For example, permissions [FINE, COARSE] with results [GRANTED, DENIED]
     * set the flag on FINE, then stop at COARSE. An empty grant array, as when the request is
     * interrupted, does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MULTIPLE_PERMISSIONS_REQUESTCODE) {
            if (grantResults != null && grantResults.length > 0) {
                boolean permissionAvailable = false;
                for (int index = 0; index < permissions.length; ++index) {
                    if (permissions[index].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_DENIED");
                            askAppDetailsPermission();
                            return;
                        } else {
                            MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_GRANTED");
                            permissionAvailable = true;
                        }
                    } else if (permissions[index].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_DENIED");
                            askAppDetailsPermission();
                            return;
                        } else {
                            MyBugfender.Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_GRANTED");
                            permissionAvailable = true;
                        }
                    }
                }
                if (permissionAvailable)
                    initLocation();
            }
        }
    }

    /**
     * Explains that the permissions are needed and offers the app's own settings page, where the
     * user can grant them by hand; returning from that page goes through onActivityResult with
     * LOCATION_PERMISSION_ENABLE_REQUESTCODE.
     */
    private void askAppDetailsPermission() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(activity.getString(R.string.permissions_title));
            dialog.setMessage(activity.getString(R.string.permissions_message));
            dialog.setPositiveButton(activity.getString(R.string.alert_OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The "package:" URI selects this app's details page.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));

                        // These flags keep the settings page out of the back stack and out of the
                        // recents list once the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        if (fragment != null)
                            fragment.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                        else
                            activity.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If the settings page cannot be opened, a toast tells the user to enable
                        // location instead.
                        Toast.makeText(activity, activity.getString(R.string.location_services_enable_message), Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialog.setNegativeButton(activity.getString(R.string.alert_NO), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        if (activity != null && mustLocationEnable && !activity.isFinishing()) {
                            activity.finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        if (activity != null && mustLocationEnable && !activity.isFinishing()) {
                            activity.finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Reports whether the shared provider is enabled; the result is always false while no manager
     * is held.
     */
    public boolean getLocationManager_Status() {
        boolean enable = false;
        if (locationManager != null) {
            enable = locationManager.isProviderEnabled(provider);
        } else
            locationManager = null;
        Log.d(TAG, provider + " : getLocationManager_Status : " + enable + (enable ? " GPS is ON" : " GPS is OFF"));
        return enable;
    }

    /**
     * Creates a fresh MyLocationListener and subscribes it to the chosen provider, using
     * locationManagerMinTime and a zero minimum distance.
     */
    private void AddLocationManager() {
        if (locationManager != null) {
            locationListener = new MyLocationListener();
            if (context != null)
            {
                // The explicit permission check comes before requestLocationUpdates because that
                // call requires a location permission.
                if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
            }
            locationManager.requestLocationUpdates(provider, locationManagerMinTime, LOCATIONMANAGER_MINDISTANCE, locationListener);
        } else
            locationManager = null;
    }

    /**
     * Stops updates and clears both references, so that a later initLocation obtains a new
     * manager.
     */
    private void RemoveLocationManager() {
        if (locationListener != null && locationManager != null) {
            if (context != null)
            {
                if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
            }
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
        locationManager = null;
    }

    public double getLatitude() {
        return latitude;
    }

    public static final String getLatitudeText(Context context) {
        return SPreferences.getLatitude(context);
    }

    /**
     * Parses the stored text, so right after resetLocation it reads "0" and returns 0.0.
     */
    public static final double getLatitude(Context context) {
        return Double.parseDouble(getLatitudeText(context));
    }

    public String getLatitudeText() {
        return ConvertToSixDigitFormat(getLatitude());
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public static final String getLongitudeText(Context context) {
        return SPreferences.getLongitude(context);
    }

    public static final double getLongitude(Context context) {
        return Double.parseDouble(getLongitudeText(context));
    }

    public static final double getAccuracy(Context context) {
        return Double.parseDouble(getAccuracyText(context));
    }

    public static final String getAccuracyText(Context context) {
        return SPreferences.getAccuracy(context);
    }

    public String getLongitudeText() {
        return ConvertToSixDigitFormat(getLongitude());
    }

    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A zero in either coordinate counts as no fix, matching the zeros written by resetLocation.
     */
    public boolean isLocationAvailable() {
        return getLatitude() != 0 && getLongitude() != 0;
    }

    /**
     * Unregisters the receiver, stops updates, closes the dialog and drops every reference; a
     * second call finds the context null and skips unregistering.
     */
    public void onDestroy() {
        try {
            if (getContext() != null)
                getContext().unregisterReceiver(locSettingsChangeReceiver);
            RemoveLocationManager();
            dismissDialog();
            IsLocationChangedCalled = false;
            service = null;
            activity = null;
            fragment = null;
            context = null;
            locationListenerUtils = null;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Builds two Location objects and uses Location.distanceTo, which measures on the WGS84
     * ellipsoid; identical points give 0, and any exception also gives 0.
     */
    public static synchronized final float getDistanceInMeters(double latSrc, double lngSrc, double latDest, double lngDest) {
        try {
            Location locationFrom = new Location(provider);
            locationFrom.setLatitude(latSrc);
            locationFrom.setLongitude(lngSrc);

            Location locationDest = new Location(provider);
            locationDest.setLatitude(latDest);
            locationDest.setLongitude(lngDest);

            // Distance in meters
            return locationFrom.distanceTo(locationDest);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return 0;
    }

    public static synchronized final String getCompleteAddressString(Context context, double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            Log.d(TAG, "LAT : " + LATITUDE + " LONG : " + LONGITUDE);
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    if (returnedAddress != null) {
                        StringBuilder strReturnedAddress = new StringBuilder("");

                        // getMaxAddressLineIndex is -1 when the address has no lines, so the loop
                        // is skipped and the "N/A" fallback applies.
                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                            if (i == returnedAddress.getMaxAddressLineIndex())
                                strReturnedAddress.append(returnedAddress.getAddressLine(i));
                            else
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                        }
                        strAdd = strReturnedAddress.toString();
                        MyBugfender.Log.d(TAG, "" + strReturnedAddress.toString());
                        try {
                            if (TextUtils.isEmpty(strAdd))
                                strAdd = returnedAddress.getAddressLine(0);
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(strAdd))
                            strAdd = "N/A";
                    }
                }
            } else {
                MyBugfender.Log.d(TAG, "No Address returned!");
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, "Cannot get Address!", e);
        }
        return strAdd;
    }

    public static synchronized final void MapDirection(Context context, double latSrc, double lngSrc, double latDest, double lngDest) {
        try {
            // %s formats each Double with Double.toString, which always uses a dot for decimals
            // whatever the locale, so the URL stays parseable.
            String uri = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", latSrc, lngSrc, latDest, lngDest);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
            // activity, such as a service or the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Handles each fix: it updates the fields and preferences, notifies the registered callback,
     * marks that a fix was seen, and unsubscribes after the first fix unless continueFetchlocation
     * is set.
     */
    private class MyLocationListener implements android.location.LocationListener {
        public void onLocationChanged(final Location loc) {
            if (loc != null) {
                setLatitude(loc.getLatitude());
                setLongitude(loc.getLongitude());
                setAccuracy(loc.getAccuracy());
                // After onDestroy the context is null, so a late callback updates only the fields
                // and writes no preferences.
                if (getContext() != null) {
                    SPreferences.setLatitude(getContext(), String.valueOf(loc.getLatitude()));
                    SPreferences.setLongitude(getContext(), String.valueOf(loc.getLongitude()));
                    SPreferences.setAccuracy(getContext(), String.valueOf(loc.getAccuracy()));
                }
                if(locationListenerUtils != null)
                    locationListenerUtils.onLocationChanged(loc);
                IsLocationChangedCalled = true;
                // Stopping here makes the default mode a single fix; LocationUpdateRequest can
                // start another.
                if (!continueFetchlocation)
                    RemoveLocationManager();
            }
        }

        public void onProviderDisabled(String provider) {
            MyBugfender.Log.d(TAG, "onProviderDisabled => " + provider);
            if(locationListenerUtils != null)
                locationListenerUtils.onProviderDisabled(provider);
        }

        public void onProviderEnabled(String provider) {
            MyBugfender.Log.d(TAG, "onProviderEnabled => " + provider);
            if(locationListenerUtils != null)
                locationListenerUtils.onProviderEnabled(provider);
        }

        /**
         * Left empty; this callback is deprecated on recent Android versions.
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Reads the system location mode; if the setting is missing it assumes high accuracy, which
     * makes getLocationProvider choose GPS.
     */
    public static int getLocationAccuracyMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            MyBugfender.Log.e(TAG, e);
        }
        return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    /**
     * Only battery-saving mode selects the network provider; every other mode, including
     * sensors-only and off, selects GPS.
     */
    private String getLocationProvider(Context context) {
        int locationMode = getLocationAccuracyMode(context);
        if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
            return LocationManager.NETWORK_PROVIDER;
        return LocationManager.GPS_PROVIDER;
    }

    /**
     * PROVIDERS_CHANGED also fires for changes that leave the mode the same, so the new mode is
     * compared with the stored one (-1 before any is stored, so the first broadcast always counts)
     * and saved before location is restarted.
     */
    private BroadcastReceiver locSettingsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int accuracyMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (accuracyMode != SPreferences.getLocationAccuracyMode(context, -1))
                {
                    Log.i(TAG, "locSettingsChangeReceiver");
                    SPreferences.setLocationAccuracyMode(context, accuracyMode);
                    // Restarts location only for instances created with locationalwaysenable;
                    // others just record the new mode.
                    if(locationalwaysenable)
                        initLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the fixes and provider changes forwarded by MyLocationListener; register it with
     * setLocationListenerUtils, and onDestroy clears it.
     */
    public interface LocationListenerUtils {
        public void onProviderDisabled(String provider);
        public void onProviderEnabled(String provider);
        public void onLocationChanged(Location location);
    }
}
