/* Stand-in for the location service client's options (Baidu location SDK): which Android providers
 * to use and how often, in milliseconds, to deliver a fix. */
package com.baidu.location;

public class LocationClientOption {

    /** Hight_Accuracy uses GPS and network, Battery_Saving the network, Device_Sensors GPS. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    int scanSpan = 0;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setScanSpan(int milliseconds) {
        scanSpan = milliseconds;
    }
}
