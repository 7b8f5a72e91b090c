// Stand-in for the share sign-in service's callback (the service is not rebuilt).
package cn.callalin.share.oauth;

import android.os.Bundle;

import cn.callalin.webauth.AuthException;

public interface AuthListener {

	void onCancel();

	void onComplete(ShareAuthorizer authorizer, Bundle values);

	void onError(AuthException e);
}
