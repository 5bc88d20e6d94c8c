/*
 * Plain holder for a login server reply: the code and message strings, sign, and the boxed
 * timestamp and userId. The Long fields stay null until they are set, so unboxing them before a
 * null check throws a NullPointerException.
 */
package com.talnora.platform.bean;

/**
 * 登录服返回的参数
 */
public class LoginParameters {

	private String code;
	private String message;
	private String sign;
	private Long timestamp;
	private Long userId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
