/*
 * Tracks the device position for an Android activity and converts between coordinates and address
 * text over HTTP. setActivity must run first: it stores the activity used to reach system services
 * and tries to load an optional external listener class by name. getCoordinate asks that class,
 * through reflection, for a JSON position; when that is absent or fails, it reads the last known
 * GPS fix and then the network fix, registering platform listeners so later fixes keep flowing
 * into updateLocation. updateLocation keeps the latest longitude, latitude and altitude in fields
 * and forwards each fix to a registered Handler. stopListener removes those registrations, while
 * getAddress and getLatlng query a geocoding web service through getValues and post.
 */
package wyd.android.location;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LocationAndroid {

	private static final String TAG = "LocationAndroid";
	/**
	 * Holds the optional external listener class found by setActivity, or null. When it is set,
	 * getCoordinate, stopListener and isRunning call its getLocation, stop and isRunning methods
	 * through reflection, passing the class object itself as the target.
	 */
	private static Class g_wydLocationListener = null;

	/**
	 * Eagerly created single instance returned by getInstance. The activity and the external class
	 * are static, so setActivity affects this instance as well.
	 */
	private static LocationAndroid locationAndroid = new LocationAndroid();
	private static Activity m_activity = null;
    private LocationManager m_locationManager;
    /**
     * Set true once any fix reaches updateLocation and cleared by stopListener. isRunning falls
     * back to this flag when the external listener cannot answer.
     */
    private boolean m_bRunning = false;

	/**
	 * Latest known position, 0.0 until the first fix or a successful external read.
	 */
	private double m_dLongitude = 0.0;
	private double m_dLatitude = 0.0;
	private double m_dAltitude = 0.0;

    private Handler msgHandler = null;
    /**
     * Value of Message.what for each fix sent to the registered Handler; Message.obj carries the
     * Location.
     */
    public static final int MSGTYPE_LOCATIONUPDATE = 1;

	/**
	 * Minimum time in milliseconds and minimum distance in metres between updates requested from
	 * each provider.
	 */
	private static final int INTERVAL_TIME = 1000;
	private static final int INTERVAL_DISTANCE = 1;

	static private final void printLog(String strContent) {
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	public synchronized static LocationAndroid getInstance() {
		return locationAndroid;
	}

	/**
	 * Must be called before getCoordinate and the network helpers, which need the activity for
	 * system services and return empty results without it. The class lookup is repeated on each
	 * call, and any failure leaves the external path disabled.
	 */
	public static void setActivity(Activity mainActivity) {

		m_activity = mainActivity;

		try {
			g_wydLocationListener = Class
					.forName("com.privelix.baidulocation.WydBDLocationListener");
		} catch (Exception e) {
			g_wydLocationListener = null;
		}
	}

    /**
     * Only one Handler is kept: a later call replaces it, and passing null stops message delivery.
     */
    public void registerHandler(Handler mhandler) {
        msgHandler = mhandler;
    }

    /**
     * Builds a fresh Message for each fix and queues it with sendMessage, so the Handler's own
     * thread receives the update.
     */
    private void sendMsg(Location location) {
        if (null != msgHandler) {
            Message msg = new Message();
            msg.what = MSGTYPE_LOCATIONUPDATE;
            msg.obj = location;
            msgHandler.sendMessage(msg);
        }
    }

    /**
     * Shared by getCoordinate and both platform listeners. Every fix, whether read once or
     * delivered later, therefore updates the same fields, notifies the Handler and marks tracking
     * as running.
     */
    private void updateLocation(Location location) {
		m_dLongitude = location.getLongitude();
		m_dLatitude = location.getLatitude();
		m_dAltitude = location.getAltitude();

		sendMsg(location);

		m_bRunning = true;
		printLog("curLocation: Longitude = " + m_dLongitude + ", Latitude = "
				+ m_dLatitude + ", Altitude = " + m_dAltitude);
	}

	/**
	 * Writes longitude, latitude and altitude to indexes 0, 1 and 2, so the caller must pass an
	 * array of at least three elements. Returns "latitude,longitude" text, or an empty string when
	 * no source yields a position. Sources are tried in order: the external listener, the last GPS
	 * fix, then the last network fix.
	 */
	public String getCoordinate(double[] dLatLngArray) {
		Log.i(TAG, "g_wydLocationListener is "	+ (g_wydLocationListener == null ? "NULL" : g_wydLocationListener.toString()));
		if (null != g_wydLocationListener) {
			try {
				// getLocation is expected to return a JSON string with numeric longitude, latitude
				// and altitude keys, and a non-string result falls through to the platform
				// providers. For example, {"longitude":116.4,"latitude":39.9,"altitude":50} fills
				// the array with 116.4, 39.9 and 50.0 and returns "39.9,116.4".
				Method getLocationMethod = g_wydLocationListener.getMethod("getLocation");
				Object res = getLocationMethod.invoke(g_wydLocationListener);

				Log.i(TAG, "isRunning " + res.toString());
				if (res != null && res instanceof String) {
					JSONObject jsonObj = new JSONObject(res.toString());

					m_dLongitude = jsonObj.getDouble("longitude");
					m_dLatitude = jsonObj.getDouble("latitude");
					m_dAltitude = jsonObj.getDouble("altitude");

					dLatLngArray[0] = jsonObj.getDouble("longitude");
					dLatLngArray[1] = jsonObj.getDouble("latitude");
					dLatLngArray[2] = jsonObj.getDouble("altitude");

					return jsonObj.getString("latitude") + ","
							+ jsonObj.getString("longitude");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Fall back to the system location providers
		if (null == m_activity) {
			printLog("m_activity is null");
			return "";
		}

		printLog("start getting Coordinate");
		// Each enabled provider gets its listener registered even when it has no last fix. A later
		// fix then arrives through updateLocation, while this call itself returns empty.
		m_locationManager = (LocationManager) m_activity.getSystemService(Activity.LOCATION_SERVICE);
		String strProvider = LocationManager.GPS_PROVIDER;
		if (m_locationManager.isProviderEnabled(strProvider)) {
			Location gps = m_locationManager.getLastKnownLocation(strProvider);
			// Registration happens on every call, and the same listener object is passed each
			// time.
			m_locationManager.requestLocationUpdates(strProvider, INTERVAL_TIME, INTERVAL_DISTANCE, gpsLocationListener);
			if (null != gps) {
				printLog("Method 1: GPS_PROVIDER");
                updateLocation(gps);
                dLatLngArray[0] = m_dLongitude;
                dLatLngArray[1] = m_dLatitude;
                dLatLngArray[2] = m_dAltitude;
                // Built from the fields just set by updateLocation: latitude 39.9 and longitude
                // 116.4 give "39.9,116.4".
                return m_dLatitude + "," + m_dLongitude;
			}
		}

        /* when GPS fails, fall back to the network provider */
        strProvider = LocationManager.NETWORK_PROVIDER;
        // Reached when GPS is disabled or has no last fix. Any GPS registration made above stays
        // active alongside the network one.
        if (m_locationManager.isProviderEnabled(strProvider)) {
            Location network = m_locationManager.getLastKnownLocation(strProvider);
            m_locationManager.requestLocationUpdates(strProvider, INTERVAL_TIME, INTERVAL_DISTANCE, netLocationListener);
            if (null != network) {
                printLog("Method 2: NETWORK_PROVIDER");
                updateLocation(network);
                dLatLngArray[0] = m_dLongitude;
                dLatLngArray[1] = m_dLatitude;
                dLatLngArray[2] = m_dAltitude;
                return m_dLatitude + "," + m_dLongitude;
            }
        }

		return "";
	}

	/**
	 * Calls the external stop method when present, then removes both platform listeners. The
	 * removal runs only once getCoordinate has fetched the LocationManager.
	 */
	public void stopListener() {
		if (g_wydLocationListener != null) {
			//stop method
			try {
				Method stopMethod = g_wydLocationListener.getMethod("stop");
				stopMethod.invoke(g_wydLocationListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null != m_locationManager) {
			m_locationManager.removeUpdates(gpsLocationListener);
			m_locationManager.removeUpdates(netLocationListener);
		}

		m_bRunning = false;
	}
	
	/**
	 * A Boolean from the external isRunning takes precedence. Otherwise, including when reflection
	 * throws, the local flag set by updateLocation is returned.
	 */
	public boolean isRunning() {
		if (g_wydLocationListener != null) {
			try {
				Method isRunningMethod = g_wydLocationListener.getMethod("isRunning");
				Object res = isRunningMethod.invoke(g_wydLocationListener);
				Log.i(TAG, "isRunning " + res.toString());
				if (res != null && res instanceof Boolean)
					return (boolean)res;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m_bRunning;
	}

	// 监听GPS状态改变
	private final LocationListener gpsLocationListener = new LocationListener() {
		// 用于返回GPS状态值
		public void onStatusChanged(String provider, int status, Bundle extras) {
			printLog("### GPS ### onStatusChanged, provider=" + provider+ ", status=" + status);
		}

        // 用户开启GPS设备
        public void onProviderEnabled(String provider) {
            printLog("### GPS ### onProviderEnabled: " + provider);
        }

		// 用户关闭GPS设备
		public void onProviderDisabled(String provider) {
            printLog("### GPS ### onProviderDisabled: " + provider);
		}

		// 当Location发生变化时,调用此方法
		public void onLocationChanged(Location location) {
			printLog("### GPS ### onLocationChanged");
			if (location != null) {
				// Null fixes are ignored so updateLocation can read the location without checks.
				updateLocation(location);
			}
		}
	};

    /**
     * Mirrors the GPS listener for the network provider. Both feed updateLocation, so whichever
     * provider reports last sets the stored position.
     */
    private final LocationListener netLocationListener = new LocationListener() {
        // 用于返回网络定位状态值
        public void onStatusChanged(String provider, int status, Bundle extras) {
            printLog("### NET ### onStatusChanged, provider=" + provider+ ", status=" + status);
        }

        public void onProviderEnabled(String provider) {
            printLog("### NET ### onProviderEnabled: " + provider);
        }

        // 用户关闭网络定位
        public void onProviderDisabled(String provider) {
            printLog("### NET ### onProviderDisabled: " + provider);
        }

        // 当Location发生变化时,调用此方法
        public void onLocationChanged(Location location) {
            printLog("### NET ### onLocationChanged");
            if (location != null) {
                updateLocation(location);
            }
        }
    };

    /**
     * Returns true only when an activity is set and the active network exists, is available and is
     * connected. Callers use it to skip HTTP and geocoder work when offline.
     */
    private boolean getNetState() {	
		if (null != m_activity) {
			ConnectivityManager conMgr = (ConnectivityManager) m_activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			if (null == conMgr.getActiveNetworkInfo()) {
				return false;
			}
			
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				return false;
			}
			printLog("Network State: "+info.getState().toString());
			return info.isConnected();
		}
		return false;
	}
	
	private String getAddressByGeoPoint(Location location)    {
		if(!this.getNetState())
		{
			printLog("network is not available");
			return "";
		}	
	    StringBuilder stringBuilder = new StringBuilder();
	    Geocoder geoCoder =new  Geocoder(m_activity.getBaseContext(),  Locale.getDefault());
	    List<Address> addrs = null;
	    try {
	    	addrs = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);	    	
	    } catch  (IOException e)  {
	    	printLog("Exception: " + e.getMessage());
	    }
	    
	    if (addrs != null && addrs.size() > 0)
	    {  	    	
	    	Address address = addrs.get(0);
	    	if (address.getAddressLine(1) != null)
	    	{
	    		stringBuilder.append(address.getAddressLine(1)).append(" ");	
	    	}
	    	if (address.getAddressLine(2) != null)
	    	{
	    		stringBuilder.append(address.getAddressLine(2)).append(" ");	
	    	} 	    
	    	stringBuilder.append(" \ufffd\ufffd" + location.getAccuracy() + "\ufffd\ufffd\ufffd");
	    }
	    printLog("stringBuilder: " + stringBuilder.toString());
	    return  stringBuilder.toString();
	  }
	
	/**
	 * Sends a form-encoded UTF-8 POST using a new client per call. Every map value is cast to
	 * String, and a null or empty map sends no body. Because each exception is only printed, the
	 * method returns null when execution fails.
	 */
	private HttpResponse post(Map<String, Object> params, String strUrl) {
		printLog("post, URL="+strUrl);
		HttpClient httpClient= new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(strUrl);

		httpPost.addHeader("charset", "UTF-8");
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		HttpResponse response = null;

		if (params == null || params.size() <= 0) {				
			try {
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}
		
		// add parameters
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();			
		Iterator<String> iterator = params.keySet().iterator();
		String key = null;
		while(iterator.hasNext()){				
			key = iterator.next();
			nameValuePairs.add(new BasicNameValuePair(key, (String)params.get(key)));	
		}
	
		try {
			// Post
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			response = httpClient.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Returns the response body as text, or an empty string when offline, when post returned null,
	 * or when reading the body fails.
	 */
	private String getValues(Map<String, Object> params, String strUrl) {
		if (!this.getNetState()) {
			printLog("network is not available");
			return "";
		}
			
		String strRes = "";
		HttpResponse response= post(params, strUrl);
		
		if (response != null) {
			try {
				strRes = EntityUtils.toString(response.getEntity());
				response.removeHeaders("operator");
			}catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		printLog("Response: "+ strRes);
		return strRes;
	}
	
	/**
	 * Fetches the URL with GET and logs the body. When the JSON holds a results array, the address
	 * field of its first entry is read.
	 */
	private void getLocationFromNet(String strUrl){
		if (!this.getNetState()) {
			printLog("network is not available");
			return ;
		}
			
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet= new HttpGet(strUrl);
			HttpResponse httpResp= httpClient.execute(httpGet);
			String strResult= EntityUtils.toString(httpResp.getEntity());
			printLog("getLocationFromNet: "+ strResult);
			JSONObject jsonResult= new JSONObject(strResult); 
		    if (null != jsonResult.optJSONArray("results")) {
		    	printLog("jsonresult: " +jsonResult.toString());
		        jsonResult.optJSONArray("results").optJSONObject(0).optString("address");
		    }
		}catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * strLatLng goes into the query unencoded, so it must already be "lat,lng" text such as
	 * "39.9,116.4". getValues sends the request as a bodiless POST and returns the raw JSON reply,
	 * or an empty string when offline or on failure.
	 */
	public String getAddress(String strLatLng) {
		String strUrl = "http://maps.google.com/maps/api/geocode/json?latlng=" + strLatLng + "&language=zh-CN&sensor=false" ;
		return getValues(null, strUrl);
	}
	
	public String getLatlng(String strAddress) {
		// the address is free text and has to be encoded as a query value
		String strEncodedAddress = strAddress;
		if (strAddress != null) {
			try {
				// Encoding turns spaces into + and non-ASCII characters into UTF-8 percent
				// escapes, so "a b" becomes "a+b". If encoding throws, the raw text is used.
				strEncodedAddress = URLEncoder.encode(strAddress, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String strUrl = "http://maps.google.com/maps/api/geocode/json?address=" + strEncodedAddress + "&language=zh-CN&sensor=false" ;
		return getValues(null, strUrl);
	}

}
