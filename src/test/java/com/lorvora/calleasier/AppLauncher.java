/*
 * Robolectric run that starts the main activity after the shared test setup and settles its
 * startup work. It then renders the decor view into a 480 by 800 bitmap. The order matters:
 * disappearing children are cleared, then the view is measured, laid out and drawn, because
 * nothing else sizes or draws the window here. Visible texts are printed by a depth-first walk.
 */
package com.lorvora.calleasier;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvora.calleasier.ui.CallEasierActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches CallEasierActivity under Robolectric, lets its startup tasks
 * finish, prints the texts on screen and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// Runs before the activity is built so the AsyncTasks started during setup go into the
		// shared queue, where settle can run them.
		AppTestSupport.setUp();
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		AppTestSupport.settle();
		View screen = activity.getWindow().getDecorView();
		// Nothing draws the window here, so the views that fragment transitions removed are
		// cleared rather than faded out.
		clearDisappearingChildren(screen);
		// EXACTLY specs force the decor view to exactly 480 by 800, the bitmap's size, so the
		// layout fills the whole image.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		System.out.println("Title: " + activity.getTitle());
		printTexts(screen);
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Clears each group's disappearing children before recursing into its current children.
	 */
	private static void clearDisappearingChildren(View view) {
		if (view instanceof ViewGroup) {
			((ViewGroup) view).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearDisappearingChildren(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void printTexts(View view) {
		// A hidden view stops the walk for its whole subtree, so texts inside gone or invisible
		// containers are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets instead. For example, an empty EditText
			// with hint Name prints "EditText: [Name]", and with no hint it prints "[null]".
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println(view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
