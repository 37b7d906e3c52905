// Stand-in for the Facebook SDK: starts the login dialog (Facebook's UI, not written) for a result and
// turns its answer, String extras user_id, access_token, expires_in (seconds) or error, into the token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;

	private static final LoginManager instance = new LoginManager();

	private Set<String> requested = new HashSet<>();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> onLoginResult(resultCode, data, callback));
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		requested = new HashSet<>(permissions);
		activity.startActivityForResult(new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
	}

	/**
	 * Only the access token is cleared here; the Facebook SDK's logOut also clears the current
	 * profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		String error = extra(data, "error");
		String userId = extra(data, "user_id");
		String token = extra(data, "access_token");
		String expiresIn = extra(data, "expires_in");
		if (error == null && resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		}
		else if (error != null || resultCode != Activity.RESULT_OK) {
			callback.onError(new FacebookException("login failed: " + (error != null ? error : "result code " + resultCode)));
		}
		else if (userId == null || token == null || expiresIn == null || !expiresIn.matches("\\d{1,9}")) {
			callback.onError(new FacebookException("user_id, access_token or expires_in missing or malformed"));
		}
		else {
			// Every requested permission counts as granted here, whereas in the Facebook SDK the
			// granted set comes from the login answer.
			AccessToken.setCurrentAccessToken(new AccessToken(token, userId, requested,
					new Date(System.currentTimeMillis() + 1000 * Long.parseLong(expiresIn))));
			callback.onSuccess(new LoginResult());
		}
	}

	private static String extra(Intent data, String name) {
		return data == null ? null : data.getStringExtra(name);
	}
}
