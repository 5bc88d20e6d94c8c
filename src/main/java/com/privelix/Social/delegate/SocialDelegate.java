/*
 * Turns social SDK outcomes into a JSON string and hands it, with an action name, to a
 * WydExtenderBase callback object on the GL thread. Every outcome method does nothing until
 * setDelegate stores a nonzero native address, and that address is passed again with each
 * callback. setCallbackObject must be given a WydExtenderBase before results arrive, or the
 * runnable drops them.
 */
package com.privelix.Social.delegate;

import android.annotation.SuppressLint;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.adapter.WydExtenderBase;

public class SocialDelegate  implements ISocialDelegate{ 
	private long delegate=0;
	private Object m_callbackObject = null;
	

	public void setCallbackObject(Object m_callbackObject) {
		this.m_callbackObject = m_callbackObject;
	}

	
	@SuppressLint("DefaultLocale") 
	@Override 
	public void onSocialLoginSuccess(String message){
		if (delegate!=0) {
			stringToJson("login","success",message);
		}
   }
	
	@Override
	public void onSocialLoginFail(String message){
		if (delegate!=0) {
			stringToJson("login","fail",message);
		}
	}

    @Override
	public void onSocialShareSuccess(String message) {
		if (delegate!=0) {
			stringToJson("share","success",message);
		}
	}

	@Override
	public void onSocialShareFail(String message) {
		if (delegate!=0) {
			stringToJson("share","fail",message);
		}
	}

	@Override
	public void onSocialInvitedSuccess(String message) {
		if (delegate!=0) {
			stringToJson("invite","success",message);
		}
	}

	@Override
	public void onSocialInvitedFail(String message) {
		if (delegate!=0) {
			stringToJson("invite","fail",message);
		}
	}

	@Override
	public void onSocialOthers(String message) {
		if (delegate!=0) {
			// Reported under the name getUserInfo with return value true rather than success or
			// fail.
			stringToJson("getUserInfo","true",message);
		}
		
	}
	@Override
	public void setDelegate(long cppObjAddr) {
		delegate=cppObjAddr;
	}

	@Override
	public long getDelegate(long Delegate) {
		// Returns the address from setDelegate, or 0 before it; the argument is not read.
		return delegate;
	}
	
	// 把字符串转成json
    public void stringToJson(String functionName, String _type, String message) {

        //{"return": "","ResultMessage": ""}
        // message -> json转换
        JSONObject json = new JSONObject();
        try {
			// For example login success with message ok builds
			// {"return":"success","ResultMessage":"ok"}; message must be non-null or toString
			// throws.
			json.put("return", _type);
			json.put("ResultMessage", message.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        Log.i("WYDAccount", "before runOnGLThread");
        String args = json.toString();
        WydExtenderBase.runOnGLThread(new WydAccountCallbackRunnable(m_callbackObject, functionName, args));
    }
	class WydAccountCallbackRunnable implements Runnable {
        private Object m_callbackObject;
        private String m_methodName;
        private String m_jsonArg;
        	
        WydAccountCallbackRunnable(Object callbackObject, String methodName, String jsonArg) {
        	m_callbackObject = callbackObject;
        	m_methodName = methodName;
        	m_jsonArg = jsonArg;
        }
        
        public void run() {
        	if (m_callbackObject != null) {
        		Log.i("WYDSocial", "WydAccountCallbackRunnable:run1()");
				WydExtenderBase callbackObj = (WydExtenderBase)m_callbackObject;
				// delegate is read from the outer object when run executes, so it reflects any
				// setDelegate made after the runnable was queued; the cast fails for a callback
				// object that is not a WydExtenderBase.
				callbackObj.callbackByMethodName(delegate,m_methodName, m_jsonArg);
				Log.i("WYDSocial", "WydAccountCallbackRunnable:run2()");
			}
        }
	}
}
