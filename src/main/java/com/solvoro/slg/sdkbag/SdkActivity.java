/*
 * Main activity that sets up the Facebook SDK and routes activity results to the SDK's callback
 * manager, so login outcomes reach SDKTools.
 */
package com.solvoro.slg.sdkbag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import helper.MainActivity;

public class SdkActivity extends MainActivity {


    private static final String TAG = "unity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come first: it stores Helper's context, which initSDK uses to create the event
        // logger.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        Log.d(TAG, "_loginState = " + SDKTools.getLoginState());
        SDKTools.initSDK();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        SDKTools.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
