/*
 * Serializable bean of strings carrying the account, game and device fields sent with a login
 * server request. Every field starts null and has a plain getter and setter with no checks, and
 * being Serializable lets a whole instance travel in an Intent extra or a Bundle.
 */
package com.talnora.platform.bean;

import java.io.Serializable;

/**
 * 登录服请求的监听器参数
 */
public class ListenerParameters implements Serializable {

	/**
	 * Kept fixed so the serialized form keeps one class id; reading a stream written with a
	 * different id throws an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * Stored exactly as set, with no hashing here, and written out as it is whenever the object is
	 * serialized.
	 */
	private String userPwd;
	private String emailMsn;
	private String gameCode;
	private String siteCode;
	private String gameShortName;
	private String thirdPlate;
	private String platForm;
	private String advertisersName;
	/**
	 * androidId, imei, mac and ip are plain strings with no format checks in this class; an unset
	 * value stays null.
	 */
	private String androidId;
	private String imei;
	private String mac;
	private String ip;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getEmailMsn() {
		return emailMsn;
	}

	public void setEmailMsn(String emailMsn) {
		this.emailMsn = emailMsn;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getGameShortName() {
		return gameShortName;
	}

	public void setGameShortName(String gameShortName) {
		this.gameShortName = gameShortName;
	}

	public String getThirdPlate() {
		return thirdPlate;
	}

	public void setThirdPlate(String thirdPlate) {
		this.thirdPlate = thirdPlate;
	}

	public String getPlatForm() {
		return platForm;
	}

	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}

	public String getAdvertisersName() {
		return advertisersName;
	}

	public void setAdvertisersName(String advertisersName) {
		this.advertisersName = advertisersName;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
