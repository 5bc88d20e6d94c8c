/*
 * Lazily created singleton holding one GraphUser; getUser returns whatever setUser stored last, or
 * null before any call.
 */
package com.talnora.os.control;

import com.facebook.model.GraphUser;

/**
 * Keeps the current Facebook user.
 */
public class FacebookUPlug {
	private static FacebookUPlug plug;
	private GraphUser user;

	private FacebookUPlug() {

	}

	public static FacebookUPlug instance() {
		if (plug == null) {
			plug = new FacebookUPlug();
		}
		return plug;
	}

	public GraphUser getUser() {
		return user;
	}

	public void setUser(GraphUser user) {
		this.user = user;
	}
}
