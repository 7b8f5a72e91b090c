// Stand-in for the share sign-in service (not rebuilt): authorize signs in at once, and share
// keeps the text in SHARED instead of posting it; an empty text is refused as the service would.
package cn.callalin.share.oauth;

import android.content.Context;
import android.os.Bundle;

import cn.callalin.webauth.AuthException;

import java.util.ArrayList;
import java.util.List;

public final class ShareAuthorizer {

	public static final List<String> SHARED = new ArrayList<String>();

	private ShareAuthorizer() {
	}

	public static void authorize(Context context, AuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "stand-in");
		listener.onComplete(new ShareAuthorizer(), values);
	}

	public void share(String text) throws AuthException {
		if (text == null || text.trim().length() == 0) {
			throw new AuthException("empty text");
		}
		SHARED.add(text);
	}
}
