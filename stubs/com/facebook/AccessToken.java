// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): the current access token,
// held in memory.
package com.facebook;

import java.util.Date;
import java.util.Set;

public class AccessToken {
	private static AccessToken current;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	private final Date expires;

	/**
	 * This constructor checks nothing; the Facebook SDK's constructor also takes an application id
	 * and rejects empty values.
	 */
	public AccessToken(String token, String userId, Set<String> permissions, Date expires) {
		this.token = token;
		this.userId = userId;
		this.permissions = permissions;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public Date getExpires() {
		return expires;
	}
}
