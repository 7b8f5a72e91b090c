package cn.callalin.android.common.camera;

/**
 * The proxy of the mobile network's access point.
 */
final class ProxyConfig {
	final String host;
	final int port;

	ProxyConfig(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
