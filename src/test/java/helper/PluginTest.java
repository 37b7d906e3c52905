/*
 * Holds the launch and log-matching helpers that the other tests use. It also tests that launching
 * SdkActivity makes it Helper's context, turns debug mode off and creates the SDKTools callback
 * manager. logged searches Robolectric's captured log for one tag and matches on a message suffix.
 */
package helper;

import static org.junit.Assert.*;

import com.solvoro.slg.sdkbag.SDKTools;
import com.solvoro.slg.sdkbag.SdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	public static SdkActivity launch() {
		return Robolectric.buildActivity(SdkActivity.class).setup().get();
	}

	public static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.endsWith(message));
	}

	@Test
	public void launchMakesTheActivityTheContextAndRegistersLogin() {
		// Debug mode is turned on and the manager is cleared before launch, so the asserts show
		// that launch itself resets them.
		Helper.SetDebugMode(true);
		SDKTools.mCallbackManager = null;
		SdkActivity activity = launch();
		assertSame(activity, Helper.GetContext());
		assertFalse(Helper.IsDebugMode());
		assertNotNull(SDKTools.mCallbackManager);
	}

	@Test
	public void debugModeAndLog() {
		launch();
		Helper.SetDebugMode(true);
		assertTrue(Helper.IsDebugMode());
		Helper.Log("from unity");
		assertTrue(logged(Helper.TAG, "from unity"));
	}

	@Test
	public void allocThenFree() {
		launch();
		helper.Test.Alloc(64);
		helper.Test.Free();
		assertTrue(logged("Unity-Plugin", "Test.Alloc") && logged("Unity-Plugin", "Test.Free"));
		assertThrows(NegativeArraySizeException.class, () -> helper.Test.Alloc(-1));
	}
}
