/*
 * Lazily created singleton that maps string keys to advertiser names. Each key and value is a
 * public instance field, and initAdsMap copies 17 of these pairs into a HashMap. getAdsmap returns
 * that same live map. The map stays empty until initAdsMap is called; calling it again overwrites
 * the same keys, so the size stays at 17.
 */
package com.talnora.os.util;

import java.util.HashMap;
import java.util.Map;

public class EfunADSID {
	/**
	 * Public and returned by reference from getAdsmap, so any caller can change the shared
	 * contents.
	 */
	public Map<String,String> Adsmap = new HashMap<String,String>();
	// google
	public String KEY_GOOGLE = "Google";
	/**
	 * These fields are public and non-final; changing one before initAdsMap changes what gets
	 * stored.
	 */
	public String VALUES_GOOGLE_ADVERTISER = "efun";
	public String KEY_NO1 = "NO1";
	public String VALUES_NO1_ADVERTISER = "netdragon";
	public String KEY_NO2 = "NO2";
	public String VALUES_NO2_ADVERTISER = "uc";
	public String KEY_NO5 = "NO5";
	public String VALUES_NO5_ADVERTISER = "sohu";
	public String KEY_NO6 = "NO6";
	public String VALUES_NO6_ADVERTISER = "baidu";
	public String KEY_NO7 = "NO7";
	public String VALUES_NO7_ADVERTISER = "ggp";
	public String KEY_NO8 = "NO8";
	public String VALUES_NO8_ADVERTISER = "appota";
	public String KEY_NO9 = "NO9";
	public String VALUES_NO9_ADVERTISER = "vng";
	public String KEY_NO10 = "NO10";
	public String VALUES_NO10_ADVERTISER = "getjar";
	public String KEY_NO12 = "NO12";
	public String VALUES_NO12_ADVERTISER = "inmobi";
	public String KEY_NO13 = "NO13";
	public String VALUES_NO13_ADVERTISER = "opera";
	public String KEY_NO14 = "NO14";
	public String VALUES_NO14_ADVERTISER = "samsung";
	public String KEY_NO15 = "NO15";
	public String VALUES_NO15_ADVERTISER = "get5";
	public String KEY_NO19 = "NO19";
	public String VALUES_NO19_ADVERTISER = "molstore";	
	public String KEY_NO20 = "NO20";
	public String VALUES_NO20_ADVERTISER = "xtouch03";
	public String KEY_NO21 = "NO21";
	public String VALUES_NO21_ADVERTISER = "innjoo";
	public String KEY_NO22 = "NO22";
	public String VALUES_NO22_ADVERTISER = "xtouch";
	
	
	/**
	 * Public and non-final, so code can read or replace the instance directly instead of using
	 * getInstance.
	 */
	public static EfunADSID adsMap;
	
	private EfunADSID(){
		
	}
	
	/**
	 * 返回实例化对象
	 */
	public static EfunADSID getInstance(){
		 // The first call creates the instance; later calls return that same object.
		 if(adsMap == null){
			 adsMap = new EfunADSID();
		 }
		 return adsMap;
	}
	
	/**
	 * 实例化 adsid 
	 */
	public void initAdsMap(){
		// After this runs, getAdsmap().get("NO5") returns VALUES_NO5_ADVERTISER. Keys without a
		// field, such as "NO3" or "NO11", return null.
		Adsmap.put(KEY_GOOGLE, VALUES_GOOGLE_ADVERTISER);
		Adsmap.put(KEY_NO1, VALUES_NO1_ADVERTISER);
		Adsmap.put(KEY_NO2, VALUES_NO2_ADVERTISER);
		Adsmap.put(KEY_NO5, VALUES_NO5_ADVERTISER);
		Adsmap.put(KEY_NO6, VALUES_NO6_ADVERTISER);
		Adsmap.put(KEY_NO7, VALUES_NO7_ADVERTISER);
		Adsmap.put(KEY_NO8, VALUES_NO8_ADVERTISER);
		Adsmap.put(KEY_NO9, VALUES_NO9_ADVERTISER);
		Adsmap.put(KEY_NO10, VALUES_NO10_ADVERTISER);
		Adsmap.put(KEY_NO12, VALUES_NO12_ADVERTISER);
		Adsmap.put(KEY_NO13, VALUES_NO13_ADVERTISER);
		Adsmap.put(KEY_NO14, VALUES_NO14_ADVERTISER);
		Adsmap.put(KEY_NO15, VALUES_NO15_ADVERTISER);
		Adsmap.put(KEY_NO19, VALUES_NO19_ADVERTISER);
		Adsmap.put(KEY_NO20, VALUES_NO20_ADVERTISER);
		Adsmap.put(KEY_NO21, VALUES_NO21_ADVERTISER);
		Adsmap.put(KEY_NO22, VALUES_NO22_ADVERTISER);
	}

	public Map<String, String> getAdsmap() {
		return Adsmap;
	}

}
