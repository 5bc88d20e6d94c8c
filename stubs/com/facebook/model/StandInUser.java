/* Part of the Facebook Android SDK 3.x stand-in (no such class in the SDK): the one user every
 * session signs in as. Id and name come from the system properties facebook.user.id and
 * facebook.user.name. */
package com.facebook.model;

public class StandInUser implements GraphUser {
    private final String id;
    private final String name;

    private StandInUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The stand-in user as the system properties say now. */
    public static GraphUser current() {
        return new StandInUser(System.getProperty("facebook.user.id", "100000000000001"),
                System.getProperty("facebook.user.name", "Stand-in User"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The stand-in user has no username. */
    public String getUsername() {
        return null;
    }

    @Override
    public String toString() {
        return "StandInUser{id=" + id + ", name=" + name + "}";
    }
}
