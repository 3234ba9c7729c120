/*
 * Seeds a full ranking, then opens the clear screen with a "clear" extra and an "endless" setting.
 * It checks whether the run stored in row 00 is inserted into the ranking, whether "cleared" is
 * set, and which end image is drawn. A tap must then leave for the menu. score(app, rank) reads a
 * row as {money, stage}, and setting reads one stored value.
 */
package jp.co.tm.bestShot.Activity;

import static jp.co.tm.bestShot.GameScreens.banner;
import static jp.co.tm.bestShot.GameScreens.gameView;
import static jp.co.tm.bestShot.GameScreens.idle;
import static jp.co.tm.bestShot.GameScreens.score;
import static jp.co.tm.bestShot.GameScreens.setting;
import static jp.co.tm.bestShot.GameScreens.surface;
import static jp.co.tm.bestShot.GameScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.View.BestShotClearView;

/** Job 9: the run is ranked, the end image shown, and a tap returns to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h910dp-mdpi", shadows = jp.co.tm.bestShot.ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestShotClearActivityTest {

	private Application app;

	/** Ranks 01 to 10 at 10000 down to 1000, and this run at 5000 by stage 11. */
	@Before
	public void ranking() {
		app = RuntimeEnvironment.getApplication();
		BestShotScoreTblAccess scores = new BestShotScoreTblAccess(app);
		// The table is created before the rows are written. Rows 01 to 10 hold 10000 down to 1000,
		// with the stage equal to the rank.
		scores.createTable();
		for (int rank = 1; rank <= 10; rank++) {
			scores.writeDatabase(String.format("%02d", rank), String.valueOf(11000 - rank * 1000), "localuser",
					String.valueOf(rank));
		}
		scores.writeDatabase("00", "5000", "localuser", "11");
	}

	private BestShotClearActivity clear(int clear, String endless) {
		// The endless flag is stored before the activity is built, because it decides whether a
		// game over is ranked.
		new BestShotSettingTblAccess(app).writeDatabase("endless", endless);
		Intent intent = new Intent(app, BestShotClearActivity.class).putExtra("clear", clear);
		BestShotClearActivity activity = Robolectric.buildActivity(BestShotClearActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** The end image drawn under the margin, by a pixel of its own colour. */
	private static void assertEndImage(View view, int resourceId) {
		ImageUtil end = new ImageUtil(view.getContext(), resourceId);
		BestShotClearView clear = (BestShotClearView) view;
		// The end image is scaled to 640 wide, keeping its ratio. Its pixel (5,5) must match the
		// screen pixel moved down by the view's top margin.
		assertEquals(end.getResizeBitmapAdjust(640, 0).getPixel(5, 5),
				surface(view).getBitmap().getPixel(5, clear.iTopMargin + 5));
	}

	@Test
	public void clearRanksTheRunAndUnlocksEndless() {
		BestShotClearActivity activity = clear(1, "0");
		// 5000 fits between 6000 and 4000, so it takes row 06. The old 06 (5000, stage 6) moves to
		// 07, the old 09 (2000) moves to 10, and the old 10 (1000) drops out.
		assertArrayEquals(new String[] {"6000", "5"}, score(app, "05"));
		assertArrayEquals(new String[] {"5000", "11"}, score(app, "06"));
		assertArrayEquals(new String[] {"5000", "6"}, score(app, "07"));
		assertArrayEquals(new String[] {"2000", "9"}, score(app, "10"));
		// A story clear sets "cleared" to 1, which BestShotMainActivityTest shows is what unlocks
		// the endless button.
		assertEquals("1", setting(app, "cleared"));
		assertEndImage(gameView(activity), R.drawable.bestshot_img_end_happy);
		assertTrue(banner(activity) instanceof AdView);

		tap(gameView(activity), 300, 300);
		assertTrue(activity.isFinishing());
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(BestShotMainActivity.class.getName(), menu.getComponent().getClassName());
		// recallmain 0 returns to the title menu, unlike the 1 that a play stage sends to go on to
		// the next stage.
		assertEquals(0, menu.getIntExtra("recallmain", -1));
	}

	@Test
	public void gameOverRanksOnlyAnEndlessRun() {
		// A story game over leaves the ranking as seeded: 06 keeps its own 5000 and 10 keeps 1000.
		BestShotClearActivity story = clear(0, "0");
		assertArrayEquals(new String[] {"5000", "6"}, score(app, "06"));
		assertArrayEquals(new String[] {"1000", "10"}, score(app, "10"));
		assertNull(setting(app, "cleared"));
		assertEndImage(gameView(story), R.drawable.bestshot_img_end_bad);

		// The database persists within the test, so the same run is ranked when endless is 1. It
		// lands in 06 exactly as after a clear, but "cleared" stays unset.
		BestShotClearActivity endless = clear(0, "1");
		assertArrayEquals(new String[] {"5000", "11"}, score(app, "06"));
		assertArrayEquals(new String[] {"2000", "9"}, score(app, "10"));
		assertNull(setting(app, "cleared"));
		assertEndImage(gameView(endless), R.drawable.bestshot_img_end_bad);
	}
}
