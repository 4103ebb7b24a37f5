/*
 * Process-wide singleton that answers Wi-Fi and mobile connectivity queries through the Context
 * passed to the first getInstance call; later contexts are ignored. Each query reads current state
 * from ConnectivityManager rather than caching it.
 */
package app.fileutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {
	
	public static NetworkChecker instance;
	
    public Context context;
    
    public NetworkChecker(Context context) {
    	this.context = context;
    }
    
    public static NetworkChecker getInstance(Context context) {
    	if (instance == null) {
    		instance = new NetworkChecker(context);
    	}
    	
    	return instance;
    }
    
    public boolean isWifiConnected() {
    	
    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService (Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	
    	return networkInfo != null && networkInfo.isConnected();
    }
    
    public boolean isMobileNetworkConnected() {
    	
    	// Logs the NetworkInfo on every call, printing "null" when no mobile network exists, which
    	// reports false.
    	String info = "getMobileNetworkInfo : ";
    	NetworkInfo networkInfo = null;
    	boolean result = false;
    	
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	
    	if (networkInfo != null) {
    		result = networkInfo.isConnected();
    	}
    	
    	AppLog.logInfo(info + networkInfo);
    	
    	return result;
    }
}
