// Stand-in for the sign-in service's error (the service is not rebuilt).
package cn.callalin.webauth;

public class AuthException extends Exception {

	public AuthException(String message) {
		super(message);
	}
}
