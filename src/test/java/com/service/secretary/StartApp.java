package com.service.secretary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): launches MainActivity, lets it settle, prints the
 * texts on the screen and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Google Drive can't be had here: the app's Drive client is pointed at the replacement
		driveservice.DriveServer drive = driveservice.DriveServer.start(0);
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString(app.drive.DriveBackupHelper.KEY_ROOT_URL, drive.getRootUrl()).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screen.settle();
		View decor = activity.getWindow().getDecorView();
		for (String text : Screen.texts(decor)) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
		drive.stop();
	}
}
