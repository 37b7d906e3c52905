// Stand-in for the Unity engine's activity (Unity is not rebuilt here): a plain Activity, so the
// plug-in's activities can be started by an Android host without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's own activity creates a UnityPlayer in onCreate and forwards lifecycle calls to it.
 */
public class UnityPlayerActivity extends Activity {
}
