/*
 * Builds the title menu through start() and swaps screens in place by tapping named ImageUtil
 * fields of the current game view. After each tap it checks which view class gameView returns,
 * what was drawn, and what the score and setting tables hold. The database lasts for the whole
 * test, so a second start() sees rows written after the first.
 */
package jp.co.tm.bestShot.Activity;

import static jp.co.tm.bestShot.GameScreens.assertDrawn;
import static jp.co.tm.bestShot.GameScreens.banner;
import static jp.co.tm.bestShot.GameScreens.field;
import static jp.co.tm.bestShot.GameScreens.gameView;
import static jp.co.tm.bestShot.GameScreens.idle;
import static jp.co.tm.bestShot.GameScreens.score;
import static jp.co.tm.bestShot.GameScreens.setting;
import static jp.co.tm.bestShot.GameScreens.surface;
import static jp.co.tm.bestShot.GameScreens.tap;
import static jp.co.tm.bestShot.GameScreens.tapOn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.ShadowGameSurfaceView;
import jp.co.tm.bestShot.View.BestShotHelpView;
import jp.co.tm.bestShot.View.BestShotRankingView;
import jp.co.tm.bestShot.View.BestShotSettingView;
import jp.co.tm.bestShot.View.BestShotStoryView;
import jp.co.tm.bestShot.View.BestShotTitleView;

/** Jobs 2 to 7: the title menu and the screens it swaps in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h910dp-mdpi", shadows = ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestShotMainActivityTest {

	private BestShotMainActivity start() {
		// setup() runs create, start and resume. idle() then runs the pending main-looper work, so
		// the first frame is drawn before any pixel check.
		BestShotMainActivity activity = Robolectric.buildActivity(BestShotMainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static Bitmap image(View view, int resourceId) {
		// This is the image as ImageUtil loads it, unscaled, used to compare the colours of
		// buttons drawn with it.
		return new ImageUtil(view.getContext(), resourceId).getBitmap();
	}

	@Test
	public void titleSeedsTheRanksOnceAndDrawsTheMenu() {
		BestShotMainActivity activity = start();
		BestShotScoreTblAccess scores = new BestShotScoreTblAccess(activity);
		// The first start seeds ten rank rows and a row 00 of money 0 at stage 1.
		scores.readDatabase();
		assertEquals(10, scores.listRankingScore.size());
		assertArrayEquals(new String[] {"0", "1"}, score(activity, "00"));

		// Seeding happens only once. After these writes, a second start keeps rank 01 as written
		// but resets row 00 to money 0 at stage 1.
		scores.writeDatabase("01", "500", "localuser", "4");
		scores.writeDatabase("00", "900", "localuser", "5");
		activity = start();
		assertArrayEquals(new String[] {"500", "4"}, score(activity, "01"));
		assertArrayEquals(new String[] {"0", "1"}, score(activity, "00"));

		assertTrue(banner(activity) instanceof AdView);
		// At mdpi the banner is 320x50 pixels, and the game view takes the remaining 860 of the
		// 910 height.
		assertEquals(320, banner(activity).getWidth());
		assertEquals(50, banner(activity).getHeight());
		View title = gameView(activity);
		assertTrue(title instanceof BestShotTitleView);
		assertEquals(860, title.getHeight());
		for (String button : new String[] {"iuBtnMain", "iuBtnSetting", "iuBtnHelp", "iuBtnEndless"}) {
			assertDrawn(title, button);
		}
	}

	/** On a screen narrower than 640 the ranking button is drawn at the size it is touched at. */
	@Test
	@Config(qualifiers = "w480dp-h700dp-mdpi")
	public void rankingButtonIsDrawnWhereItIsTouched() {
		assertDrawn(gameView(start()), "iuBtnRanking");
	}

	/** A read closes the helper's connection; clearing the table opens it again. */
	@Test
	public void scoreTableClearsAfterAReadClosedIt() {
		BestShotMainActivity activity = start();
		BestShotScoreTblAccess scores = new BestShotScoreTblAccess(activity);
		scores.readDatabase();
		scores.clearTable();
		// the table is there again, and empty
		assertNull(score(activity, "01")[0]);
	}

	@Test
	public void storyStoresTheModeAndStartsPlay() {
		BestShotMainActivity activity = start();
		// The story button stores endless 0 and a new film count of 3 before the story view
		// appears.
		tapOn(gameView(activity), "iuBtnMain");
		View story = gameView(activity);
		assertTrue(story instanceof BestShotStoryView);
		assertEquals("0", setting(activity, "endless"));
		assertEquals("3", setting(activity, "film"));

		// A tap on the story view draws the loading image, finishes the menu and starts play.
		tap(story, 320, 300);
		assertDrawn(story, "iuLoading");
		assertTrue(activity.isFinishing());
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(BestShotPlayActivity.class.getName(), play.getComponent().getClassName());
	}

	@Test
	public void settingsFlipBgmAndSe() {
		BestShotMainActivity activity = start();
		tapOn(gameView(activity), "iuBtnSetting");
		View settings = gameView(activity);
		assertTrue(settings instanceof BestShotSettingView);
		Bitmap on = image(settings, R.drawable.bestshot_img_setting_on);
		Bitmap off = image(settings, R.drawable.bestshot_img_setting_off);
		ImageUtil bgm = field(settings, "iuBtnBgm");
		ImageUtil se = field(settings, "iuBtnSe");

		// Each tap flips the stored value between 1 and 0, starting with 1 from unset, and redraws
		// the button with the matching image at its place. The SE taps leave music at 0.
		tapOn(settings, "iuBtnBgm");
		assertEquals("1", setting(activity, "music_data"));
		assertDrawn(on, settings, bgm.getX(), bgm.getY());
		tapOn(settings, "iuBtnBgm");
		assertEquals("0", setting(activity, "music_data"));
		assertDrawn(off, settings, bgm.getX(), bgm.getY());

		tapOn(settings, "iuBtnSe");
		assertEquals("1", setting(activity, "se_data"));
		assertDrawn(on, settings, se.getX(), se.getY());
		tapOn(settings, "iuBtnSe");
		assertEquals("0", setting(activity, "se_data"));
		assertDrawn(off, settings, se.getX(), se.getY());
		assertEquals("0", setting(activity, "music_data"));

		tapOn(settings, "iuBtnTitle");
		assertTrue(gameView(activity) instanceof BestShotTitleView);
	}

	/** A device that groups digits with a '.' still gets the comma glyphs. */
	@Test
	@Config(qualifiers = "de-w640dp-h910dp-mdpi")
	public void rankingDrawsTheStoredScores() {
		BestShotMainActivity activity = start();
		BestShotScoreTblAccess scores = new BestShotScoreTblAccess(activity);
		// The rows are written after start but before the ranking opens, and they are drawn. The
		// ranking view therefore reads the table when it is opened.
		scores.writeDatabase("01", "12345", "localuser", "11");
		scores.writeDatabase("02", "7", "localuser", "3");
		tapOn(gameView(activity), "iuBtnRanking");
		BestShotRankingView ranking = (BestShotRankingView) gameView(activity);

		ImageUtil[] ranks = field(ranking, "iuImgRank");
		// 12345 appears with a dollar sign and a comma every three digits. Rank 10 was never
		// written here and shows its seeded 0.
		assertRow(ranking, ranks[0].getY(), "$12,345");
		assertRow(ranking, ranks[1].getY(), "$7");
		assertRow(ranking, ranks[9].getY(), "$0");

		// the button is drawn at 1.5 times its image: its lower right corner takes the tap
		ImageUtil button = field(ranking, "iuBtnTitle");
		// Two pixels inside the enlarged corner, the tap lands only in the area of the 1.5-times
		// image.
		tap(ranking, button.getX() + button.getBitmap().getWidth() * 3 / 2 - 2,
				button.getY() + button.getBitmap().getHeight() * 3 / 2 - 2);
		assertTrue(gameView(activity) instanceof BestShotTitleView);
	}

	/** The characters of a score, drawn right to left from 4/5 of the width at 0.4 scale. */
	private static void assertRow(View view, int y, String text) {
		int[] glyphs = {R.drawable.bestshot_img_number_money_0, R.drawable.bestshot_img_number_money_1,
				R.drawable.bestshot_img_number_money_2, R.drawable.bestshot_img_number_money_3,
				R.drawable.bestshot_img_number_money_4, R.drawable.bestshot_img_number_money_5,
				R.drawable.bestshot_img_number_money_6, R.drawable.bestshot_img_number_money_7,
				R.drawable.bestshot_img_number_money_8, R.drawable.bestshot_img_number_money_9};
		// 640 * 4 / 5 = 512. The text is walked from its last character, and after each glyph the
		// position moves left by that glyph's scaled width. For "$7", the 7 is checked at 512 and
		// the $ at 512 minus the 7's width.
		int right = 640 * 4 / 5;
		for (int i = text.length() - 1; i >= 0; i--) {
			char c = text.charAt(i);
			int id = c == ',' ? R.drawable.bestshot_img_number_money_comma
					: c == '$' ? R.drawable.bestshot_img_number_money_dollar : glyphs[c - '0'];
			// Digits index the glyph table by c - '0'. The comma and dollar use their own images,
			// and every glyph is scaled to 0.4.
			Bitmap glyph = new ImageUtil(bitmapOf(view, id)).getResizeBitmap(0.4f, 0.4f);
			assertDrawn(glyph, view, right, y);
			right -= glyph.getWidth();
		}
	}

	private static Bitmap bitmapOf(View view, int id) {
		// The resource is decoded directly; assertRow then wraps the result in ImageUtil to scale
		// it.
		return android.graphics.BitmapFactory.decodeResource(view.getResources(), id);
	}

	@Test
	public void helpTurnsPagesAndLinksTheCatBanner() {
		BestShotMainActivity activity = start();
		tapOn(gameView(activity), "iuBtnHelp");
		BestShotHelpView help = (BestShotHelpView) gameView(activity);
		assertDrawn(help, "iuSc000");

		// A tap at (10,700) turns one page, from 0 to 1.
		tap(help, 10, 700);
		assertEquals(1, help.iPage);
		assertDrawn(help, "iuSc001");
		// When the help reaches page 9, the cat tapped there opens nothing and moves to page 10,
		// which shows the cat. Only a tap on the cat on page 10 starts a VIEW intent.
		while (help.iPage < 9) {
			tap(help, 10, 700);
		}
		tapOn(help, "iuCat");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(10, help.iPage);
		assertDrawn(help, "iuCat");

		tapOn(help, "iuCat");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("https://market.android.com/details?id=jp.co.tm.strayCat&feature=search_result",
				market.getData().toString());

		tapOn(help, "iuTitleButton");
		assertTrue(gameView(activity) instanceof BestShotTitleView);
	}

	/** The button drawn at its place has the image's colour (it is drawn enlarged). */
	private static void assertColourAt(View view, int resourceId, ImageUtil button) {
		// Pixel (2,2) of the unscaled image must match the screen pixel 2 in from the button's
		// place. A point near the corner keeps its colour when the button is enlarged.
		assertEquals(image(view, resourceId).getPixel(2, 2),
				surface(view).getBitmap().getPixel(button.getX() + 2, button.getY() + 2));
	}

	@Test
	public void endlessOpensOnlyAfterAStoryClear() {
		BestShotMainActivity activity = start();
		View title = gameView(activity);
		ImageUtil endless = field(title, "iuBtnEndless");
		// Before a clear, the button uses the off image. A tap on it starts nothing, keeps the
		// menu open and leaves endless unset.
		assertColourAt(title, R.drawable.bestshot_btn_endless_off, endless);
		tapOn(title, "iuBtnEndless");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertNull(setting(activity, "endless"));

		// The flag is read when the menu starts, so a new start() is needed for the on image and
		// the working button.
		new BestShotSettingTblAccess(activity).writeDatabase("cleared", "1");
		activity = start();
		title = gameView(activity);
		endless = field(title, "iuBtnEndless");
		assertColourAt(title, R.drawable.bestshot_btn_endless_on, endless);
		tapOn(title, "iuBtnEndless");
		// Endless play stores endless 1 and a film count of 3, just as the story button does.
		assertEquals("1", setting(activity, "endless"));
		assertEquals("3", setting(activity, "film"));
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(BestShotPlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
