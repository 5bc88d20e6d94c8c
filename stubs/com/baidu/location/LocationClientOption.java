/* Stand-in for the location service client's options (Baidu location SDK): which Android providers
 * to use and how often, in milliseconds, to deliver a fix. */
package com.baidu.location;

public class LocationClientOption {

    /** Hight_Accuracy uses GPS and network. */
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan = 0;

    /** Its only mode is the one the client always uses. */
    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int milliseconds) {
        scanSpan = milliseconds;
    }
}
