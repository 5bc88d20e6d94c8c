package com.privelix.baidulocation;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.json.JSONException;
import org.json.JSONObject;

public class WydBDLocationListener implements BDLocationListener {
	
     protected static BDLocation g_currentlocation = null;
	 protected static LocationClient g_client = null;
	 protected static boolean g_isRunning = false;
	 
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Keeps only the latest fix, which getLocation reads.
        g_currentlocation = location;
    }
    
    public static String getLocation()
    {
    	// Sets g_isRunning and starts the client again after stop; onCreate creates it.
    	start();
    	JSONObject obj = new JSONObject();
    	try
    	{
    		obj.put("latitude", Double.valueOf(g_currentlocation.getLatitude()));
    		obj.put("longitude", Double.valueOf(g_currentlocation.getLongitude()));
    		obj.put("altitude", Double.valueOf(g_currentlocation.getAltitude()));
    	}
    	catch(Exception e)
    	{
    		// Also reached when no fix has arrived yet and g_currentlocation is null. All three
    		// values then come back as 0.0.
    		e.printStackTrace();
    		try {
				obj.put("latitude", Double.valueOf(0.0));
				obj.put("longitude", Double.valueOf(0.0));
				obj.put("altitude", Double.valueOf(0.0));
			} catch (JSONException e1) {
			}
		}
    	return obj.toString();
    }
    
    public static void onCreate(Bundle bundle, Activity activity)
    {
    	// A client of an earlier onCreate stops scanning before the new one starts.
    	if (g_client != null) {
    		g_client.stop();
    	}
    	 LocationClientOption option = new LocationClientOption();
 		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
 		// Scan interval in milliseconds: 10000 asks for a fix every 10 seconds.
 		option.setScanSpan(10000);
 		g_client = new LocationClient(activity, option);
 		g_client.registerLocationListener(new WydBDLocationListener());
 		g_client.start();
    }

    public static boolean isRunning()
    {
    	// True only when the client exists, has been started and the flag is set. stop() stops
    	// the client and clears the flag.
    	return g_client != null && g_client.isStarted() && g_isRunning;
    }
    
    public static void stop()
    {
    	if (g_client != null) {
    		g_client.stop();
    	}
    	g_isRunning = false;
    }
    
    public static void start()
    {
    	if (g_client != null && !g_client.isStarted()) {
    		g_client.start();
    	}
    	g_isRunning = true;
    }
}
