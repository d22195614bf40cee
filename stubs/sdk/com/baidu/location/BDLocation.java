/** Stand-in for Baidu's location SDK: a located position. */
package com.baidu.location;

public class BDLocation {
    /** Located through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** Could not locate. */
    public static final int TypeServerError = 167;

    private final String city;
    private final double latitude;
    private final double longitude;

    BDLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        // Type follows city emptiness only; Baidu's SDK reports the actual locate outcome.
        return city.isEmpty() ? TypeServerError : TypeNetWorkLocation;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
