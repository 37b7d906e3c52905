// Stand-in for the Facebook SDK: what went wrong in a login.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		// Only the message constructor exists here; Facebook's class also has constructors with a
		// cause.
		super(message);
	}
}
