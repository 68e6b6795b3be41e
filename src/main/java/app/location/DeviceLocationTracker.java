package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's last known fix during construction (network provider first, then GPS) and
 * reverse-geocodes it into the address fields. It also notes the device's IPv4 address and the
 * hardware address of the interface that carries it. Without a fix, latitude and longitude read
 * 0.0 and the address fields stay null; without a network interface, ipAddress and macAddress
 * stay "".
 */
public class DeviceLocationTracker {
    public Location location;
    public double latitude;
    public double longitude;
    public String address;
    public String cityName;
    public String state;
    public String countryName;
    public String countryCode;
    public String ipAddress = "";
    public String macAddress = "";

    public DeviceLocationTracker(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address found = addresses.get(0);
                    address = found.getAddressLine(0);
                    cityName = found.getLocality();
                    state = found.getAdminArea();
                    countryName = found.getCountryName();
                    countryCode = found.getCountryCode();
                }
            }
        } catch (Exception e) {
            // A missing location permission or a geocoder failure is only printed; the fields
            // keep what was read before it.
            e.printStackTrace();
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4 && ipAddress.isEmpty()) {
                        ipAddress = inetAddress.getHostAddress();
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null) {
                            StringBuilder builder = new StringBuilder();
                            for (byte part : hardwareAddress) {
                                if (builder.length() > 0) {
                                    builder.append(':');
                                }
                                builder.append(String.format("%02X", part));
                            }
                            macAddress = builder.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Location getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
