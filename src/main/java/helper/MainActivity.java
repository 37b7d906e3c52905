/*
 * Unity player activity that registers itself with Helper on creation and switches debug mode off.
 */
package helper;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Helper.SetContext(this);
		Helper.SetDebugMode(false);
	}
}
