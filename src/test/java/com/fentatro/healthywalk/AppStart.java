package com.fentatro.healthywalk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric against the backend stand-in, lets it route on, prints the screen
 * that shows and its texts, and writes target/screen.png. Not a test (outside surefire's default
 * names); README tells how to run it. -Dactivity=class and -Dextras=key=value,key=int:3 open a named
 * activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", "");
		Intent intent = name.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		// Each comma-separated "key=value" becomes an extra, with "int:" values as ints:
		// "pass=int:3" gives 3. Splitting at the first '=' keeps later ones in the value. Items
		// without '=' are skipped, so an empty property adds nothing.
		for (String extra : System.getProperty("extras", "").split(",")) {
			String[] kv = extra.split("=", 2);
			if (kv.length == 2) {
				if (kv[1].startsWith("int:")) {
					intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
				} else {
					intent.putExtra(kv[0], kv[1]);
				}
			}
		}
		Activity activity = open(intent);
		// Follows the screens the app starts by itself, as a device would.
		for (int hop = 0; hop < 5; hop++) {
			// At most five hops, so screens that keep starting each other still end the run.
			Intent next = null;
			// up to 3 s of real time for a screen started from a worker thread (the splash waits 1.5 s)
			for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(android.os.Looper.getMainLooper()).idle();
				// Both the application and the current activity are asked, since a start can be
				// recorded on either.
				next = shadowOf(app).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(activity).getNextStartedActivity();
				}
			}
			// An intent with no component names no class to build, so following stops there.
			if (next == null || next.getComponent() == null) {
				break;
			}
			activity = open(next);
		}
		System.out.println("showing: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		// Texts are printed before the forced layout, from the state the activity was left in.
		printTexts(root);
		// A fixed 480x800 so the layout matches the bitmap drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// build.dir overrides the folder, which defaults to target; mkdirs creates it if it is
		// absent.
		File png = new File(System.getProperty("build.dir", "target"), "screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private Activity open(Intent intent) throws Exception {
		// The class named in the intent must be an Activity on the test classpath, or this throws.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds of looper time after setup lets the new screen's delayed posts run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	private void printTexts(View view) {
		// A hidden view hides its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
