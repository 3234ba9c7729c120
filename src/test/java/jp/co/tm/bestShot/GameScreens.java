/*
 * Helpers that let the menu and play tests reach into the running game. They find the game view
 * and the ad banner by walking the activity's layout, run the main looper, send taps, and read or
 * write private fields by reflection. They compare drawn pixels against the bitmap behind
 * ShadowGameSurfaceView, and read stored values straight from the app's SQLite database. The
 * surface exists only after idle() has run the creation that attaching the view posts, so that
 * idle must come before any pixel check.
 */
package jp.co.tm.bestShot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.robolectric.shadow.api.Shadow;

import jp.co.tm.Common.Image.ImageUtil;

/** What the menu and play tests share: the game view, its surface, taps and stored values. */
public final class GameScreens {

	private GameScreens() {
	}

	/** Runs what the main looper has to do, the surface's creation included. */
	public static void idle() {
		// The shadow's onAttachedToWindow posts the surface's creation to this looper, so nothing
		// can be drawn until this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view under the ad banner, as the activities lay it out. */
	public static View gameView(Activity activity) {
		// Assumes the root's first child is a group whose second child holds the game view first;
		// a changed layout breaks these casts or indexes.
		ViewGroup all = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return ((ViewGroup) all.getChildAt(1)).getChildAt(0);
	}

	public static View banner(Activity activity) {
		ViewGroup all = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup top = (ViewGroup) all.getChildAt(0);
		// The banner sits three groups down inside the root's first child, so each index here must
		// follow that nesting.
		return ((ViewGroup) ((ViewGroup) top.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	public static ShadowGameSurfaceView.Surface surface(View view) {
		// The cast fails unless the view's shadow is ShadowGameSurfaceView.
		return ((ShadowGameSurfaceView) Shadow.extract(view)).getSurface();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			// getDeclaredField looks only in the object's own class, not its superclasses; a
			// missing field becomes an AssertionError that fails the test.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// The cast to T is unchecked, so a wrong type fails later, at the caller's assignment.
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object object, String name, Object value) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// A value of the wrong type throws IllegalArgumentException, which is not caught here.
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger put down and lifted at one point; a view swapped in gets its surface. */
	public static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		// Both events share the point; the lift comes 50 ms after the press.
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		// Runs whatever the tap posted before the test goes on checking.
		idle();
	}

	/** A tap in the middle of the image that the view keeps in the named field. */
	public static void tapOn(View view, String imageField) {
		ImageUtil image = field(view, imageField);
		// Integer halves give the centre, so an image at x 100 with width 41 is tapped at x 120.
		tap(view, image.getX() + image.getBitmap().getWidth() / 2, image.getY() + image.getBitmap().getHeight() / 2);
	}

	/** Every pixel of the image stands on the surface at x, y. */
	public static void assertDrawn(Bitmap image, View view, int x, int y) {
		Bitmap screen = surface(view).getBitmap();
		for (int j = 0; j < image.getHeight(); j++) {
			for (int i = 0; i < image.getWidth(); i++) {
				// Compares exact ARGB values, and the first differing pixel names itself; an image
				// that runs off the bitmap throws instead.
				assertEquals("pixel " + i + "," + j, image.getPixel(i, j), screen.getPixel(x + i, y + j));
			}
		}
	}

	/** The image that the view keeps in the named field stands where that field says. */
	public static void assertDrawn(View view, String imageField) {
		ImageUtil image = field(view, imageField);
		assertDrawn(image.getBitmap(), view, image.getX(), image.getY());
	}

	public static String setting(Context context, String key) {
		// Gives null when no row has that key.
		return value(context, "select value from bsTbl_setting where key = ?", key);
	}

	/** {score, stage} of a rank in bsTbl_score. */
	public static String[] score(Context context, String rank) {
		// Two separate queries, each null when the rank has no row.
		return new String[] {
				value(context, "select score from bsTbl_score where rank = ?", rank),
				value(context, "select stage from bsTbl_score where rank = ?", rank)};
	}

	private static String value(Context context, String sql, String arg) {
		// Opens the app's database read-only on every call and closes it afterwards.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("bestShot_database").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, new String[] {arg})) {
			// Only the first row's first column counts; no row gives null.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}
}
