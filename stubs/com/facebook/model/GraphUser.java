/* Stand-in for the Facebook Android SDK 3.x GraphUser: a user as the Graph API reports it. */
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();

    String getUsername();
}
