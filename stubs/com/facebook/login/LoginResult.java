// Stand-in for the Facebook SDK: a successful login.
package com.facebook.login;

/**
 * This class is empty here; Facebook's LoginResult carries the access token and the granted
 * permissions.
 */
public class LoginResult {
}
