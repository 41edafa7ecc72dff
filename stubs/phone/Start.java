// Stands in for the phone's launcher and its user: starts MainActivity under Robolectric and reads typed commands, one a line
package phone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.TreeMap;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException {
		ShadowLog.stream = new PrintStream(System.out, true) {
			@Override
			public void println(String line) {
				if (!line.startsWith("D/") && !line.startsWith("V/"))
					super.println(line);
			}
		};
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("quit");) {
			String[] words = line.split("\\s+");
			if (line.matches("tap \\d+ \\d+"))
				phone.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			else if (line.matches("press \\d+ \\d+"))
				phone.press(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			else if (line.matches("release \\d+ \\d+"))
				phone.release(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
			else if (line.equals("home"))
				phone.pause();
			else if (line.equals("resume")) {
				phone.resume();
				phone.run(0.1);
			} else if (line.equals("back"))
				phone.back();
			else if (line.matches("wait \\d+(\\.\\d+)?"))
				phone.run(Double.parseDouble(words[1]));
			else if (line.equals("prefs"))
				new TreeMap<>(phone.activity.getSharedPreferences(PreferenceSettings.file, Context.MODE_PRIVATE).getAll())
					.forEach((key, value) -> System.out.println(key + "=" + value));
			else if (!line.isEmpty())
				System.out.println("commands: tap X Y | press X Y | release X Y | back | home | resume | wait SECONDS | prefs | quit");
			System.out.println("screen: " + phone.screen());
			if (phone.activity.isFinishing()) {
				// Robolectric does not destroy an activity that calls finish(), as Android does,
				// so close() drives pause, stop and destroy itself.
				phone.close();
				System.out.println("the activity has finished");
				return;
			}
		}
		System.out.println("screen: " + phone.screen());
	}
}
