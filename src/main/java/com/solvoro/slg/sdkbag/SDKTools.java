/*
 * Wraps the Facebook SDK behind static calls that return plain ints, booleans and strings. initSDK
 * creates the callback manager and event logger and registers a login callback. Login either
 * reports success from the current access token or starts the Facebook login flow, whose outcome
 * later arrives through that callback. That outcome lands in one shared login-state int that
 * callers poll with getLoginState, while SyncContext hands out the current token as JSON.
 */
package com.solvoro.slg.sdkbag;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import helper.Helper;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools {

    public static final String TAG = "unity";
    // LoginState

    private static int _loginState = -1;

    /**
     * Callers see ordinals, so SDKInit is 0, LoginSuccess 1, LoginCancel 2 and LoginError 3;
     * reordering or inserting constants changes those numbers.
     */
    private enum E_FacebookLoginState
    {
        SDKInit, LoginSuccess, LoginCancel, LoginError
    }

    public static int getLoginState()
    {
        return CallGetLoginState();
    }

    public static void Init()
    {
        CallInit();
    }

    public static void Login()
    {
        CallLogin();
    }

    public static boolean IsOnline()
    {
        // Online means a current access token exists with at least one permission; expiry is not
        // checked here.
        return  isLoggedIn();
    }

    public static String GetDistribution()
    {
        // Same value that JavaSyncContext writes into the distribution field.
        return "facebook";
    }

    /**
     * Returns an empty string when there is no current token or building the JSON throws
     * JSONException.
     */
    public static String SyncContext()
    {
        String SyncContext = "";

        try
        {
            SyncContext = JavaSyncContext();
        }
        catch (JSONException e)
        {
            Log.d(TAG, "SyncContextError");
        }

        return SyncContext;
    }

    public static boolean IsTokenValid()
    {
        return CallIsTokenValid();
    }

    public static void ClearToken()
    {
         CallClearToken();
    }

    public static void CreateRole()
    {
        CallCreateRole();
    }

    public static void Logout()
    {
        CallLogout();
    }

    /**
     * Created by initSDK; SdkActivity feeds activity results into it, so it must exist before any
     * login result comes back.
     */
    public static CallbackManager mCallbackManager = null;
    /**
     * Also set by initSDK, and CreateRole uses it, so initSDK must run before CreateRole.
     */
    private static AppEventsLogger logger = null;

    public static void initSDK()
    {
        Log.d(TAG, "initSDK");
        mCallbackManager = CallbackManager.Factory.create();
        // Helper.GetContext returns the activity that MainActivity.onCreate stored, so this
        // depends on that having run first.
        logger =  AppEventsLogger.newLogger(Helper.GetContext());

        // Each outcome of a login started by CallLogin is recorded here as a state number for
        // callers to poll; these callbacks only fire once onActivityResult passes the result to
        // mCallbackManager.
        LoginManager.getInstance().registerCallback(mCallbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "onSuccess");
                    setLoginState(E_FacebookLoginState.LoginSuccess);
                    Log.d(TAG, "_loginState = " + getLoginState());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel");
                    setLoginState(E_FacebookLoginState.LoginCancel);
                    Log.d(TAG, "_loginState = " + getLoginState());
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.d(TAG, "onError");
                    setLoginState(E_FacebookLoginState.LoginError);
                    Log.d(TAG, "_loginState = " + getLoginState());
                }
             });
    }

    // CallBack Login State
    private static void setLoginState(E_FacebookLoginState state)
    {
        // For example, LoginCancel is stored as 2.
        _loginState = state.ordinal();
        Log.d(TAG, "_loginState = " + getLoginState());
    }

    private static int CallGetLoginState()
    {
        return _loginState;
    }

    private static void CallInit()
    {
        Log.d(TAG, "init");
        // Only resets the state to 0; the SDK objects are created by initSDK, not here.
        setLoginState(E_FacebookLoginState.SDKInit);
    }

    // Facebook Token Data
    public static final String DISTRIBUTION = "distribution";
    public static final String CHANNEL = "channelUserId";
    public static final String TOKEN = "token";

    //SyncContext
    private static String JavaSyncContext() throws JSONException
    {
        Log.d(TAG, "JavaSyncContext");
        // Produces {"distribution":"facebook","channelUserId":<user id>,"token":<token>} from the
        // current access token, or "" when there is none.
        if(AccessToken.getCurrentAccessToken() == null)
        {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put(DISTRIBUTION,"facebook");
        json.put(CHANNEL,AccessToken.getCurrentAccessToken().getUserId());
        json.put(TOKEN,AccessToken.getCurrentAccessToken().getToken());
        Log.d(TAG, "userIdAccessToken userId " + AccessToken.getCurrentAccessToken().getUserId());
        return json.toString();
    }

    //Login to Facebook unity Call
    private static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    private static void CallLogin()
    {
        Log.d(TAG, "func LoginViaFacebook");
        Activity activity = Helper.GetContext();
        // When a token with permissions exists and has not expired, success is recorded at once
        // and no login UI is shown; otherwise the SDK flow asks for email and user_posts, and the
        // state keeps its old value until the callback fires.
        if(IsOnline() && IsTokenValid())
        {
            Log.d(TAG, "Logged in");
            setLoginState(E_FacebookLoginState.LoginSuccess);
        }
        else
        {
            LoginManager.getInstance().logInWithReadPermissions(activity
                    , Arrays.asList("email", "user_posts"));
        }
    }

    // Token invalid, Logout Facebook
    private static void CallClearToken()
    {
        Log.d(TAG, "func clearToken");
        // With no current token, isLoggedIn, IsTokenValid and JavaSyncContext all act as if no one
        // is logged in; unlike Logout, this does not go through LoginManager.
        AccessToken.setCurrentAccessToken(null);
    }

    // Token valid
    private static boolean CallIsTokenValid()
    {
        Log.d(TAG, "func isTokenValid");
        Date dateCur = new Date();
        // No token counts as invalid.
        if(AccessToken.getCurrentAccessToken() == null)
        {
            return false;
        }
        Date expirationDate = AccessToken.getCurrentAccessToken().getExpires();
        // compareTo >= 0 keeps a token that expires exactly now valid; one that expired a
        // millisecond ago is invalid.
        return (expirationDate.compareTo(dateCur) >= 0);
    }

    //Create Role Call
    private static void  CallCreateRole()
    {
        Log.d(TAG, "func CallCreateRole");
        logger.logEvent("createRoleEvent");
    }

    // Facebook Logout Call
    private static  void CallLogout()
    {
        Log.d(TAG, "logout");
        // The login-state int is left unchanged, so getLoginState can still report 1 after logout.
        LoginManager.getInstance().logOut();
    }

}
