/*
 * Lazily created singleton holding one ads id string, which stays null until setAdsid is called.
 */
package com.talnora.os.util;

public class EfunAdsUtil {
	private String adsid;
	public static EfunAdsUtil adsUtil;
	private EfunAdsUtil(){
		
	}
	
	
	public String getAdsid() {
		return adsid;
	}


	public void setAdsid(String adsid) {
		this.adsid = adsid;
	}


	public static EfunAdsUtil getInstance(){
		if(adsUtil == null){
			 adsUtil = new EfunAdsUtil();
		 }
		return adsUtil;
	}

}
