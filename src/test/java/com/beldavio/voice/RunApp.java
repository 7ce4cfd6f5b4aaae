/*
 * Starts the app in Robolectric and drives it like a user. It sets an optional fix, launches, and
 * idles long enough for start-up work. If given a spoken query, it sends it through the speak
 * button's dialog and then follows whatever activity that started. The screen it ends on is
 * printed as indented text and drawn to a PNG.
 */
package com.beldavio.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (run by RoboMain): the manifest's Application and launcher activity, with the
 * host's part from system properties: app.lat and app.lon (the device's fix), app.heard (what the microphone hears,
 * spoken once the screen is up), app.shot (the PNG to write, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		// app.lon is read only when app.lat is set, and must then be set too, since
		// Double.parseDouble cannot parse a missing value.
		if (System.getProperty("app.lat") != null)
			Host.fix(Double.parseDouble(System.getProperty("app.lat")), Double.parseDouble(System.getProperty("app.lon")));
		Activity activity = Host.launch().get();
		// the location cycle waits 8 s for a wifi scan, then 23 s for the network look-ups, then takes the device fix
		Host.idle(35000);
		// The condition never holds, so the call cannot end by it being met, and its result is not
		// checked.
		Host.until(() -> false);
		String heard = System.getProperty("app.heard");
		if (heard != null) {
			// The heard text is handed to Host before the speak button is pressed and before the
			// dialog view tagged recognize is clicked.
			Host.hear(heard);
			activity.findViewById(R.id.butnSpeak).performClick();
			Host.idle(1000);
			org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("recognize").performClick();
			Host.until(() -> false);
			// Only the next activity started after the query is followed. It is built from the
			// intent's component class and set up with that same intent, hence the unchecked cast.
			Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
			if (next != null)
				activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			Host.until(() -> false);
		}
		System.out.println("=== " + activity.getClass().getName() + " ===");
		dump(activity.getWindow().getDecorView(), 0);
		View root = activity.getWindow().getDecorView();
		// Sized to the decor view's laid-out bounds; Bitmap.createBitmap throws for a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String shot = System.getProperty("app.shot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + shot);
	}

	private static void dump(View view, int depth) {
		// A view that is not VISIBLE drops its whole subtree from the dump. Buttons print too,
		// being TextViews.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  ".repeat(depth) + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), depth + 1);
	}
}
