/*
 * Handler that turns Commondefine message codes into calls on the one IWYDSocial given at
 * construction, passing msg.obj as a string.
 */
package com.privelix.Social.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privelix.Social.IWYDSocial;
import com.privelix.define.Commondefine;

public class SCHandler extends Handler{
    private IWYDSocial social=null;
    public IWYDSocial getSocial() {
        return social;
    }
    public SCHandler(IWYDSocial social){
        this.social=social;
    }
    public void initSDK(String message){
        String SDKInitConfig = "";
        // Only a non-null, non-empty message reaches social.initSDK; anything else leaves the
        // literal empty string and is skipped.
        if(message != null && message.length() > 0){
            SDKInitConfig = message;
        }
        if(SDKInitConfig != ""){
            social.initSDK(SDKInitConfig);
        }
    }
  @Override
  public void handleMessage(Message msg) {
      Log.e("handleMessage", "msg.what:" + msg.what);
      
      // msg.obj must be non-null; codes 0 to 3 are routed, and every other code, logout through
      // bilateral included, shows the object as a toast, which needs it to be a String.
      String info=msg.obj.toString();
      switch (msg.what){
      case Commondefine.SOCIAL_LOGIN:
          social.socialLogin(info);
          break;
      	case Commondefine.SOCIAL_SHARE:
          social.socialShare(info);
          break;
      	case Commondefine.SOCIAL_INVITED:
          social.socialInvited(info);
          break;
      	case Commondefine.SOCIAL_OTHERS:
          social.others(info);
          break;
      	default:
          Toast.makeText(social.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
          break;
      }
      
      }
    }
