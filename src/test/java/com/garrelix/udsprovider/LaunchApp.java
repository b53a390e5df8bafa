package com.garrelix.udsprovider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the stub server and the manifest's launcher activity, follows
 * the app to the screen it settles on, prints what that screen shows and writes a PNG of it. Its
 * name keeps it out of surefire's default run: mvn test -Dtest=LaunchApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		for (int hops = 0; intent != null && hops < 10; hops++) {
			System.out.println("START " + intent.getComponent().getClassName());
			screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			do
				intent = next();
			while (intent != null && intent.getComponent() == null);
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("SCREEN " + screen.getClass().getSimpleName());
		dump(root, "");
		File out = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
		out.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("PNG " + out.getAbsolutePath());
	}

	static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println("VIEW " + indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
	}
}
