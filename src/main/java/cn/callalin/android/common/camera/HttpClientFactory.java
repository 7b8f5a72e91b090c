/*
 * Builds Apache HttpClient instances with a 30-second connect and read timeout and the current
 * proxy, fetches a URL's body as text, and answers connectivity questions from the application's
 * ConnectivityManager. The proxy is one shared volatile field. setProxy and clearProxy change it,
 * and only clients created after the change pick it up.
 */
package cn.callalin.android.common.camera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.callalin.android.common.location.LocationFacade;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Makes the HTTP clients of the app. Every client goes through the proxy while one is set.
 */
public final class HttpClientFactory {

	private static final int TIMEOUT_MILLIS = 30 * 1000;

	private static volatile HttpHost proxy;

	public static HttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
		// Read once into a local, so a concurrent clearProxy cannot null it between the check and
		// the use.
		HttpHost host = proxy;
		if (host != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}
		return client;
	}

	/**
	 * Returns the body of the reply as text. The callers declare no IOException but catch it, so a
	 * network failure is thrown on as the IOException itself, undeclared.
	 */
	public static String httpGet(String url) {
		HttpClient client = createHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			// A reply without an entity gives "", not null.
			return response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			throw HttpClientFactory.<RuntimeException>rethrow(e);
		} finally {
			// Runs after both success and failure, and releases the connections of this single-use
			// client.
			client.getConnectionManager().shutdown();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T rethrow(Throwable t) throws T {
		throw (T) t;
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) LocationFacade.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, and both callers treat that as false.
		return manager.getActiveNetworkInfo();
	}

	public static void setProxy(String host, int port) {
		proxy = new HttpHost(host, port);
	}

	public static void clearProxy() {
		proxy = null;
	}
}
