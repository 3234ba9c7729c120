/*
 * Drives the launcher activity under Robolectric with the choreographer paused, so the logo fade
 * moves only when the test moves the looper clock. At 2000 ms the logo must still be animating,
 * with nothing started and the activity not finishing. By 2700 ms the launcher must have started
 * the menu activity and be finishing. The recorded intent is then used to build the menu, whose
 * title view must draw its story button.
 */
package jp.co.tm.Common.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.GameScreens;
import jp.co.tm.bestShot.ShadowGameSurfaceView;
import jp.co.tm.bestShot.View.BestShotTitleView;

/** Job 1: the launcher shows the logo, fades it and opens the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h910dp-mdpi", shadows = ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLogoActivityTest {

	/** Moves the clock in frame-sized steps, so the fade runs frame by frame. */
	private static void advance(int ms) {
		// Steps come in 10 ms to match the frame delay set by the test. An amount that is not a
		// multiple of 10 rounds up: 705 runs 71 steps, which is 710 ms.
		for (int step = 0; step < ms; step += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void logoFadesThenOpensTheMenu() {
		// Frames wait for the clock instead of running the whole fade at once.
		ShadowChoreographer.setPaused(true);
		// This delay equals one step of advance, so each idle of 10 ms yields exactly one
		// animation frame.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(10));
		StartLogoActivity activity = Robolectric.buildActivity(StartLogoActivity.class).setup().get();
		// The content root's first child is the activity's layout, and that layout's first child
		// is the logo image.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ImageView logo = (ImageView) layout.getChildAt(0);
		assertNotNull(logo.getDrawable());

		advance(2000);
		assertNotNull(logo.getAnimation());
		// getNextStartedActivity removes the intent it returns. This null check therefore proves
		// that nothing has started yet, and the later call sees only what started afterwards.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// This brings the total to 2700 ms since setup, which is past the end of the fade.
		advance(700);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BestShotMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// followed to the title menu
		BestShotMainActivity menu = Robolectric.buildActivity(BestShotMainActivity.class, next).setup().get();
		// Lets the menu's game view draw its first frame before its pixels are read.
		advance(100);
		View title = GameScreens.gameView(menu);
		assertTrue(title instanceof BestShotTitleView);
		GameScreens.assertDrawn(title, "iuBtnMain");
	}
}
