/*
 * Reports whether any active network exists and, as a side effect, sets HttpClientFactory's proxy
 * to match it. Wi-Fi clears the proxy, while other networks use ProxyHelper's settings, or clear
 * the proxy when none are found. The static block loads a native library when the class is first
 * initialized, so a missing library fails on first use.
 */
package cn.callalin.android.common.camera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkHelper {

	public static boolean checkConnection(Context context) {
		boolean hasConnection = false;
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = conn.getActiveNetworkInfo();
		if (nInfo == null) {
			hasConnection = false;
		} else {
			hasConnection = true;
			if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				HttpClientFactory.clearProxy();
				Log.i("KaiMorrow", "current use wifi for connection");
			} else {
				Log.i("KaiMorrow", "current use mobile for connection");
				ProxyConfig proxyConfig = ProxyHelper.getProxyConfig(context);
				if (proxyConfig == null) {
					Log.i("KaiMorrow", "***mobile,useProxy=false");
					HttpClientFactory.clearProxy();
				} else {
					Log.i("KaiMorrow", "***mobile,useProxy=true");
					HttpClientFactory.setProxy(proxyConfig.host, proxyConfig.port);
				}
			}
		}
		return hasConnection;
	}

	static {
		System.loadLibrary("ConnUtils");
	}
}
