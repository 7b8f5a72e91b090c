package cn.callalin.android.common.camera;

import android.content.Context;
import android.net.Proxy;

/**
 * Reads the proxy of the current mobile access point; null when it has none.
 */
final class ProxyHelper {

	@SuppressWarnings("deprecation")
	static ProxyConfig getProxyConfig(Context context) {
		String host = Proxy.getHost(context);
		int port = Proxy.getPort(context);
		return host == null || port <= 0 ? null : new ProxyConfig(host, port);
	}
}
