// Stand-in for the traffic-violation (weizhang) SDK, which is not served: its entry point, with
// only the member the app calls.
package cn.callalin.sdk.weizhang;

public final class WeizhangManager {

	private static final WeizhangManager INSTANCE = new WeizhangManager();

	private WeizhangManager() {
	}

	public static WeizhangManager getInstance() {
		return INSTANCE;
	}
}
