/*
 * Tests the SDKTools login flow against the Facebook stubs. Login starts the login activity for a
 * result, the test answers it through Robolectric's ShadowActivity, and getLoginState then reports
 * the outcome. The asserts pin the state values: 0 after Init, 1 after a successful login, 2 after
 * a cancel and 3 after an error. Each test starts with no current token and a freshly launched
 * SdkActivity, because the current token is static and would otherwise carry over between tests.
 */
package com.solvoro.slg.sdkbag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import java.util.Date;
import java.util.Set;

import helper.PluginTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
	private ShadowActivity activity;

	@Before
	public void launch() {
		AccessToken.setCurrentAccessToken(null);
		activity = shadowOf(PluginTest.launch());
	}

	/**
	 * Sets a current token for user 42 with the given permissions, expiring expiresInMillis from
	 * now; a negative value makes one that is already expired.
	 */
	private static void token(Set<String> permissions, long expiresInMillis) {
		AccessToken.setCurrentAccessToken(new AccessToken("tok", "42", permissions, new Date(System.currentTimeMillis() + expiresInMillis)));
	}

	/**
	 * Extras come as name, value pairs, so an odd count makes extras[i + 1] throw. Login must have
	 * started an activity for a result, or the shadow's next one is null.
	 */
	private int login(int resultCode, String... extras) {
		SDKTools.Login();
		Intent data = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, resultCode, data);
		return SDKTools.getLoginState();
	}

	@Test
	public void initSetsSdkInit() {
		// A cancel first moves the state off 0, so the next assert shows that Init resets it.
		assertEquals(2, login(Activity.RESULT_CANCELED));
		SDKTools.Init();
		assertEquals(0, SDKTools.getLoginState());
	}

	@Test
	public void loginThroughTheDialog() {
		assertEquals(2, login(Activity.RESULT_CANCELED));
		// RESULT_OK with an error extra still counts as an error, giving 3.
		assertEquals(3, login(Activity.RESULT_OK, "error", "denied"));
		// expires_in is in seconds, so 60 gives a token that is valid for a minute.
		assertEquals(1, login(Activity.RESULT_OK, "user_id", "7", "access_token", "abc", "expires_in", "60"));
		assertEquals("7", AccessToken.getCurrentAccessToken().getUserId());
		assertTrue(SDKTools.IsOnline() && SDKTools.IsTokenValid());
	}

	@Test
	public void loginWithAValidTokenSkipsTheDialog() {
		SDKTools.Init();
		token(Set.of("email"), 60000);
		SDKTools.Login();
		assertEquals(1, SDKTools.getLoginState());
		// null shows that no login activity was started, because the unexpired token was enough.
		assertNull(activity.getNextStartedActivityForResult());
	}

	@Test
	public void onlineAndTokenValidity() {
		assertFalse(SDKTools.IsOnline() || SDKTools.IsTokenValid());
		// An unexpired token without email is not online, while an expired one with email is
		// online but not valid. So IsOnline follows the email permission and IsTokenValid follows
		// the expiry.
		token(Set.of(), 60000);
		assertFalse(SDKTools.IsOnline());
		token(Set.of("email"), -1000);
		assertTrue(SDKTools.IsOnline());
		assertFalse(SDKTools.IsTokenValid());
		assertEquals("facebook", SDKTools.GetDistribution());
	}

	@Test
	public void syncContextOfTheCurrentToken() {
		// With no token the result is an empty string, not null.
		assertEquals("", SDKTools.SyncContext());
		token(Set.of("email"), 60000);
		// channelUserId and token come from the current token's user id and token string.
		assertEquals("{\"distribution\":\"facebook\",\"channelUserId\":\"42\",\"token\":\"tok\"}", SDKTools.SyncContext());
	}

	@Test
	public void clearTokenAndLogoutKeepTheLoginState() {
		token(Set.of("email"), 60000);
		SDKTools.Login();
		SDKTools.ClearToken();
		assertFalse(SDKTools.IsOnline());
		token(Set.of("email"), 60000);
		SDKTools.Logout();
		assertFalse(SDKTools.IsOnline());
		// ClearToken and Logout both drop the token, yet the state stays 1 from the earlier Login.
		assertEquals(1, SDKTools.getLoginState());
	}

	@Test
	public void createRoleLogsTheEvent() {
		SDKTools.CreateRole();
		// The suffix match is needed because the logger puts the package name before ": ".
		assertTrue(PluginTest.logged("AppEventsLogger", ": createRoleEvent"));
	}
}
