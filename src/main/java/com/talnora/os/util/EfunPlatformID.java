/*
 * Lazily created singleton that maps the same style of string keys used by EfunADSID to platform
 * codes. initPlatformMap copies 17 public key/value field pairs into the map, and getPlatformmap
 * returns that live map. The key sets differ: "NO11" appears only here and "NO19" only in the
 * advertiser map. So one key can give an advertiser but a null platform, or the reverse.
 */
package com.talnora.os.util;

import java.util.HashMap;
import java.util.Map;

public class EfunPlatformID {
	/**
	 * Public and returned by reference, so callers share and can change the same map.
	 */
	public Map<String, String> platformmap = new HashMap<String, String>();
	public String KEY_GOOGLE = "Google";
	public String VALUES_GOOGLE_PLATFORM = "e00001";
	public String KEY_NO1 = "NO1";
	public String VALUES_NO1_PLATFORM = "e00006";
	public String KEY_NO2 = "NO2";
	public String VALUES_NO2_PLATFORM = "e00007";
	public String KEY_NO5 = "NO5";
	public String VALUES_NO5_PLATFORM = "e00009";
	public String KEY_NO6 = "NO6";
	public String VALUES_NO6_PLATFORM = "e00008";
	public String KEY_NO7 = "NO7";
	public String VALUES_NO7_PLATFORM = "e00012";
	public String KEY_NO8 = "NO8";
	public String VALUES_NO8_PLATFORM = "e00011";
	public String KEY_NO9 = "NO9";
	public String VALUES_NO9_PLATFORM = "e00031";
	public String KEY_NO10 = "NO10";
	public String VALUES_NO10_PLATFORM = "e00032";
	public String KEY_NO11 = "NO11";
	public String VALUES_NO11_PLATFORM = "e00002";
	public String KEY_NO12 = "NO12";
	/**
	 * Equal to VALUES_GOOGLE_PLATFORM, so two keys map to one code and a reverse lookup by value
	 * is ambiguous.
	 */
	public String VALUES_NO12_PLATFORM = "e00001";
	public String KEY_NO13 = "NO13";
	public String VALUES_NO13_PLATFORM = "e00044";
	public String KEY_NO14 = "NO14";
	public String VALUES_NO14_PLATFORM = "e00053";
	public String KEY_NO15 = "NO15";
	public String VALUES_NO15_PLATFORM = "e00054";
	public String KEY_NO20 = "NO20";
	public String VALUES_NO20_PLATFORM = "e00073";
	public String KEY_NO21 = "NO21";
	public String VALUES_NO21_PLATFORM = "e00072";
	public String KEY_NO22 = "NO22";
	public String VALUES_NO22_PLATFORM = "e00071";

	/**
	 * Public and non-final, so it can be read or replaced without getInstance.
	 */
	public static EfunPlatformID platform;

	private EfunPlatformID() {

	}

	public static EfunPlatformID getInstance() {
		// Created on the first call; every later call returns that object.
		if (platform == null) {
			platform = new EfunPlatformID();
		}
		return platform;
	}

	
	/**
	 * Replaces the map outright, and later initPlatformMap calls fill the new one. A null map
	 * makes those calls throw NullPointerException.
	 */
	public void setPlatformmap(Map<String, String> platformmap) {
		this.platformmap = platformmap;
	}

	public void initPlatformMap() {
		// Fills whichever map is current at call time; repeated calls overwrite the same 17 keys
		// instead of adding new ones.
		platformmap.put(KEY_GOOGLE, VALUES_GOOGLE_PLATFORM);
		platformmap.put(KEY_NO1, VALUES_NO1_PLATFORM);
		platformmap.put(KEY_NO2, VALUES_NO2_PLATFORM);
		platformmap.put(KEY_NO5, VALUES_NO5_PLATFORM);
		platformmap.put(KEY_NO6, VALUES_NO6_PLATFORM);
		platformmap.put(KEY_NO7, VALUES_NO7_PLATFORM);
		platformmap.put(KEY_NO8, VALUES_NO8_PLATFORM);
		platformmap.put(KEY_NO9, VALUES_NO9_PLATFORM);
		platformmap.put(KEY_NO10, VALUES_NO10_PLATFORM);
		platformmap.put(KEY_NO11, VALUES_NO11_PLATFORM);
		platformmap.put(KEY_NO12, VALUES_NO12_PLATFORM);
		platformmap.put(KEY_NO13, VALUES_NO13_PLATFORM);
		platformmap.put(KEY_NO14, VALUES_NO14_PLATFORM);
		platformmap.put(KEY_NO15, VALUES_NO15_PLATFORM);
		platformmap.put(KEY_NO20, VALUES_NO20_PLATFORM);
		platformmap.put(KEY_NO21, VALUES_NO21_PLATFORM);
		platformmap.put(KEY_NO22, VALUES_NO22_PLATFORM);
	}

	/**
	 * Returns the live map, which stays empty until initPlatformMap has run.
	 */
	public Map<String, String> getPlatformmap() {
		return platformmap;
	}

}
