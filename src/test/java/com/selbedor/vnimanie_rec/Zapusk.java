package com.selbedor.vnimanie_rec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as the launcher does: the activity of the manifest's launcher intent.
 * Prints the main menu's entries and saves a picture of the screen as target/glavnay.png. Not a
 * test (surefire skips the name); run it with
 * mvn -B test -Dtest=Zapusk -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w360dp-h640dp-xhdpi")
public class Zapusk {

	@Test
	public void zapusk() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)
				.get(0).activityInfo.name;
		// The class comes from the manifest, so this starts whatever the launcher would, not a
		// fixed class.
		Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		// Runs what setup posted, so the menu is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + name);
		ViewGroup menu = a.findViewById(R.id.ll_add);
		for (int i = 0; i < menu.getChildCount(); i++)
			System.out.println("  " + ((TextView) menu.getChildAt(i).findViewById(R.id.butt)).getText());

		View screen = a.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must be laid out by setup.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory; the write fails if target does not exist.
		try (FileOutputStream out = new FileOutputStream("target/glavnay.png")) {
			// PNG is lossless; the quality argument is ignored for it.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/glavnay.png");
	}
}
