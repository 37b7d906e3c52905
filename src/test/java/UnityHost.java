/*
 * Runs a text script against a launched SdkActivity under Robolectric, printing each line with ">
 * " and then its outcome. A line sleeps, answers the activity's pending start-for-result with a
 * result code and String extras, or calls a public static method by reflection through call. The
 * value a call returns is kept, so a later "$" argument can reuse it. The main looper is drained
 * after every line, so work posted by one line finishes before the next line runs.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solvoro.slg.sdkbag.SdkActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import helper.PluginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start (README.md). */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		SdkActivity activity = PluginTest.launch();
		Object last = null;
		// The path comes from the system property script; if that property is unset, getProperty
		// gives null and Paths.get throws.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] words = line.trim().split("\\s+");
			// Splitting an empty trimmed line gives one empty word, so this check skips blank
			// lines as well as # lines.
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (words[0].equals("sleep")) {
				Thread.sleep(Long.parseLong(words[1]));
			}
			else if (words[0].equals("result")) {
				Intent data = new Intent();
				for (int i = 2; i < words.length; i++) {
					// The limit of 2 splits at the first = only, so "k=a=b" puts "a=b" under k; a
					// word with no = leaves pair one long and pair[1] throws.
					String[] pair = words[i].split("=", 2);
					data.putExtra(pair[0], pair[1]);
				}
				ShadowActivity shadow = shadowOf(activity);
				// words[1] is the result code. The result goes to the next pending
				// start-for-result, which this call also removes; with none pending it is null and
				// .intent throws.
				shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Integer.parseInt(words[1]), data);
			}
			else {
				try {
					last = call(words, last);
					System.out.println("= " + last);
				}
				catch (InvocationTargetException e) {
					// Only exceptions thrown inside the invoked method are printed; a missing
					// method or an unparsable argument ends the test.
					System.out.println("! " + e.getCause());
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** As Unity's AndroidJavaClass.CallStatic. */
	private static Object call(String[] words, Object last) throws Exception {
		for (Method method : Class.forName(words[0]).getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// The first public method with this name and argument count is used; overloads of
			// equal count are not told apart, and getMethods gives no fixed order.
			if (method.getName().equals(words[1]) && types.length == words.length - 2) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// "$" becomes the previous call's result as text, which is "null" before any
					// call has returned a value.
					String word = words[i + 2].equals("$") ? String.valueOf(last) : words[i + 2];
					// Only int and boolean are parsed: "x" for an int throws
					// NumberFormatException, "yes" for a boolean gives false, and any other
					// parameter type gets the String itself.
					args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
				}
				// The receiver is null, so only static methods can be called this way.
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(words[1]);
	}
}
