/*
 * Exercises the play screen, whose BestShotMainView runs its own loop thread. The tests read and
 * write the view's private fields through GameScreens.field and set. Taps move the mode from 10
 * (talk) to 20 (target) to 30 (aiming). The shutter then moves to MODE_EVALUATE_WAIT and further
 * taps go on to an end mode or the next screen. holdTime ends the loop so the tick the test sets
 * is the one shot. loneTargetTick finds a tick whose score, recomputed in ruleScore, fits the
 * case. Each test seeds state through store or the menu, and endLoop stops the thread afterwards.
 */
package jp.co.tm.bestShot.Activity;

import static jp.co.tm.bestShot.GameScreens.banner;
import static jp.co.tm.bestShot.GameScreens.field;
import static jp.co.tm.bestShot.GameScreens.gameView;
import static jp.co.tm.bestShot.GameScreens.idle;
import static jp.co.tm.bestShot.GameScreens.score;
import static jp.co.tm.bestShot.GameScreens.set;
import static jp.co.tm.bestShot.GameScreens.setting;
import static jp.co.tm.bestShot.GameScreens.surface;
import static jp.co.tm.bestShot.GameScreens.tap;
import static jp.co.tm.bestShot.GameScreens.tapOn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.Common.Physical.Physical;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.DataSet.BestShotObjectDataSet;
import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.Service.BestShotObjectService;
import jp.co.tm.bestShot.Util.BestShotOrmitUtil;
import jp.co.tm.bestShot.Util.BestShotUtil;
import jp.co.tm.bestShot.View.BestShotMainView;
import jp.co.tm.bestShot.View.BestShotStoryView;

/** Job 8: the play screen, from the story menu to the next stage, a retake, time up and the award. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h910dp-mdpi", shadows = jp.co.tm.bestShot.ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BestShotPlayActivityTest {

	private Application app;
	private BestShotMainView view;
	/**
	 * These default to story stage 1 and are replaced by store. layNewPaths passes them when it
	 * picks a new target.
	 */
	private String stage = "1";
	private boolean endless;

	@Before
	public void sounds() {
		app = RuntimeEnvironment.getApplication();
		for (int id : new int[] {R.raw.se_btn06, R.raw.se_camera, R.raw.se_drumroll_cymbalcrash, R.raw.town_march_prot}) {
			// Each sound the play screen uses gets a 2000 ms length, so the shadow players can
			// start.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource(app, Uri.parse("android.resource://jp.co.tm.app0006bestShot/" + id)),
					new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
	}

	/** The loop thread ends through surfaceDestroyed, as when the screen goes. */
	@After
	public void endLoop() throws InterruptedException {
		// There is no loop to stop if play never built the view or its service was never set.
		if (view != null && field(view, "servObj") != null) {
			Thread loop = field(view, "mainLoop");
			if ((boolean) field(view, "flgPause")) {
				// a screen that has left stops its loop first: let the last frame end
				loop.join(5000);
			}
			// Destroying the surface ends the loop. The join then waits up to 5 s for the thread
			// to finish.
			surface(view).destroy();
			loop.join(5000);
		}
	}

	/** Row 00 and the settings as the menu and earlier stages leave them. */
	private void store(String stage, String film, String endless, String music, String se) {
		this.stage = stage;
		this.endless = endless.equals("1");
		BestShotScoreTblAccess scores = new BestShotScoreTblAccess(app);
		scores.createTable();
		// Row 00 holds the money for this stage, starting at 0, and the stage to be played.
		scores.writeDatabase("00", "0", "defaultdata", stage);
		BestShotSettingTblAccess settings = new BestShotSettingTblAccess(app);
		settings.writeDatabase("film", film);
		settings.writeDatabase("endless", endless);
		settings.writeDatabase("music_data", music);
		settings.writeDatabase("se_data", se);
	}

	private BestShotPlayActivity play(Intent intent) {
		BestShotPlayActivity activity = Robolectric.buildActivity(BestShotPlayActivity.class, intent).setup().get();
		// idle() lets the surface be created and the loop start before the view is read.
		idle();
		view = (BestShotMainView) gameView(activity);
		return activity;
	}

	private int mode() {
		return field(view, "intMode");
	}

	/** The loop thread moves the modes on its own clock: wait for it, a bounded time. */
	private void waitForMode(int mode) throws InterruptedException {
		// The loop polls at most 500 times, 10 ms apart, which is about 5 s, before asserting the
		// mode.
		for (int i = 0; i < 500 && mode() != mode; i++) {
			Thread.sleep(10);
		}
		assertEquals(mode, mode());
	}

	/** Taps through the opening talk and the target to aiming. */
	private void toAiming() throws InterruptedException {
		waitForMode(10);
		tap(view, 100, 300);
		waitForMode(20);
		tap(view, 100, 300);
		waitForMode(30);
	}

	/** Stops the clock of the loop, so that the tick chosen is the one the shutter takes. */
	private void holdTime() throws InterruptedException {
		set(view, "flgPause", true);
		// Once flgPause is set the loop thread ends, and the join plus the isAlive check confirm
		// it. From then on, the tick and mode change only through the test.
		Thread loop = field(view, "mainLoop");
		loop.join(5000);
		assertFalse(loop.isAlive());
	}

	private static boolean onPath(Integer[] row) {
		// A row of three values with both coordinates set means the object is on its path at that
		// tick. Any other row counts as off the path.
		return row.length == 3 && row[0] != null && row[1] != null;
	}

	private boolean isTarget(BestShotObjectDataSet object) {
		BestShotObjectService service = field(view, "servObj");
		// Object ids count from 1 and target ids from 0, so one is subtracted before comparing.
		return Integer.parseInt(object.getObjectId()) - 1 == service.getTargetId();
	}

	/** The score that the rules give one target on its path: orbits 1 and 2 carry it, the others by distance. */
	private int ruleScore(BestShotObjectDataSet object, Integer[] row) {
		int orbit = Integer.parseInt(object.getOrmitId());
		if (orbit == BestShotOrmitUtil.ORMIT_ID_DOLPHIN_JUMP || orbit == BestShotOrmitUtil.ORMIT_ID_WHALE_UPDOWN) {
			// For these two orbits, the path row's third value is the score itself.
			return row[2];
		}
		double scale = field(view, "dDispScale");
		int width = field(view, "iDispWidth");
		int height = field(view, "iDispHeight");
		ImageUtil image = object.getObjectImage()[0];
		// The centre in view coordinates is the random start plus the path offset divided by the
		// display scale, plus half the image size.
		float x = (float) Math.abs(object.getRandomX() + row[0] / scale + image.getBitmap().getWidth() / 2);
		float y = (float) Math.abs(object.getRandomY() + row[1] / scale + image.getBitmap().getHeight() / 2);
		// Orbits 3 to 6 use the straight-line distance to the screen centre. The other orbits use
		// only the horizontal distance from the middle. The result is multiplied back by the
		// scale.
		double distance = orbit >= 3 && orbit <= 6 ? Physical.getDistance(x, y, width / 2, height / 2)
				: Math.abs(width / 2 - x);
		distance *= scale;
		// The bands run as follows: a distance of 20 scores 50, 45 scores 40, 75 scores 30, 100
		// scores 20, and 200 scores 10.
		return distance < 30 ? 50 : distance < 60 ? 40 : distance < 90 ? 30 : distance < 180 ? 20 : 10;
	}

	/**
	 * A tick at which exactly one object of the target's type is on its path, scoring as wanted;
	 * where the stage's random paths hold none, the view's service lays new ones, now and then
	 * for a new target.
	 */
	private int loneTargetTick(IntPredicate wanted) {
		// Up to 50 sets of paths are tried. Every tenth attempt (9, 19, …) also picks a new
		// target, because some targets may never produce a fitting tick.
		for (int attempt = 0; attempt < 50; attempt++) {
			BestShotObjectDataSet[] objects = field(view, "dsAppear");
			Integer[][][] paths = field(view, "intOrmitData");
			for (int tick = 0; tick < paths[0].length; tick++) {
				int found = -1;
				int count = 0;
				for (int i = 0; i < objects.length; i++) {
					if (isTarget(objects[i]) && onPath(paths[i][tick])) {
						found = i;
						count++;
					}
				}
				// The count must be exactly one, so the rank can only come from that object.
				if (count == 1 && wanted.test(ruleScore(objects[found], paths[found][tick]))) {
					return tick;
				}
			}
			layNewPaths(attempt);
		}
		// This is reached when none of the 50 attempts gives a fitting tick.
		throw new AssertionError("no such tick");
	}

	private void layNewPaths(int attempt) {
		BestShotObjectService service = field(view, "servObj");
		if (attempt % 10 == 9) {
			// The new target is picked for the same mode and stage that store set.
			service.desideTarget(endless, stage);
		}
		// The view keeps its own copies of the appearance list and the paths, so both are replaced
		// after new paths are laid.
		service.createOrmitData();
		set(view, "dsAppear", service.getObjAppear());
		set(view, "intOrmitData", service.getOrmitData());
	}

	private void shoot(int tick) {
		set(view, "intPlayingIndex", tick);
		// The shutter takes the tick in intPlayingIndex and must move the view straight to waiting
		// for its rank.
		tapOn(view, "iuShutterButton");
		assertEquals(BestShotUtil.MODE_EVALUATE_WAIT, mode());
	}

	/** The play screen has finished and started the next screen with the extra given. */
	private static Intent assertLeftFor(BestShotPlayActivity activity, Class<?> screen, String extra, int value) {
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// A missing extra reads as -1, which no tested value uses.
		assertEquals(value, next.getIntExtra(extra, -1));
		return next;
	}

	private MediaPlayer player(String sound) {
		// The named field of the view is a Sound, such as bgmMain, and its player is read from
		// that.
		return field(field(view, sound), "player");
	}

	/** On a device that groups digits with a '.', as German does, the money still shows. */
	@Test
	@Config(qualifiers = "de-w640dp-h910dp-mdpi")
	public void storyStageRanksTheShotAndGoesOnToTheNext() throws InterruptedException {
		// The run goes through the real menu, so the settings and row 00 are the menu's own. Music
		// and SE are switched on so that the players exist.
		BestShotMainActivity menu = Robolectric.buildActivity(BestShotMainActivity.class).setup().get();
		idle();
		new BestShotSettingTblAccess(app).writeDatabase("music_data", "1");
		new BestShotSettingTblAccess(app).writeDatabase("se_data", "1");
		tapOn(gameView(menu), "iuBtnMain");
		tap((BestShotStoryView) gameView(menu), 300, 300);
		BestShotPlayActivity activity = play(shadowOf(menu).getNextStartedActivity());

		BestShotObjectService service = field(view, "servObj");
		// Stage 1 uses background 4 and targets 40 to 49, matching the rule, asserted for endless,
		// that the background is the target id / 10. Forty objects share paths of 1200 ticks.
		assertEquals(4, service.getBgId());
		assertTrue(service.getTargetId() >= 40 && service.getTargetId() <= 49);
		assertEquals(40, ((BestShotObjectDataSet[]) field(view, "dsAppear")).length);
		assertEquals(1200, ((Integer[][][]) field(view, "intOrmitData"))[0].length);
		assertTrue(player("bgmMain").isLooping());
		assertTrue(banner(activity) instanceof AdView);

		// the director's talk is typed out a character at a time
		String[][] talk = field(view, "strTalking");
		// The test waits, about 5 s at most, until no row follows the current talking index. That
		// row must then hold both opening lines in full.
		for (int i = 0; i < 500 && talk[(int) field(view, "intTalkingIndex") + 1][0] != null; i++) {
			Thread.sleep(10);
		}
		assertArrayEquals(new String[] {"よーし、現場に到着したな！", "では・・・"}, talk[(int) field(view, "intTalkingIndex")]);
		tap(view, 100, 300);
		waitForMode(20);
		// the target is shown in its frame above the director
		Bitmap target = service.getTargetImage().getBitmap();
		// The target is centred at x 320, half of 640, and vertically in the 860-pixel view above
		// the director. The test checks its pixel (2,2) and polls because the loop thread does the
		// drawing.
		int x = 320 - target.getWidth() / 2;
		int y = (860 - ((ImageUtil) field(view, "iuDirector")).getBitmap().getHeight()) / 2 - target.getHeight() / 2;
		boolean shown = false;
		for (int i = 0; i < 500 && !shown; i++) {
			Thread.sleep(10);
			shown = surface(view).getBitmap().getPixel(x + 2, y + 2) == target.getPixel(2, 2);
		}
		assertTrue(shown);
		tap(view, 100, 300);
		waitForMode(30);
		holdTime();

		// A score of 50 gives EXCELLENT and the AMAZING director, and plays the camera and drum
		// sounds. Row 00 becomes 10000 in money at stage 2.
		shoot(loneTargetTick(score -> score == 50));
		assertEquals(512, ((ImageUtil) field(view, "iuPreview")).getBitmap().getWidth());
		assertEquals(BestShotUtil.RANK_KIND_EXCELLENT, (int) field(view, "intRankEvaluate"));
		assertEquals(BestShotUtil.DIRECTOR_KIND_AMAZING, (int) field(view, "intDirectorKind"));
		assertNotNull(player("seCamera"));
		assertNotNull(player("seDrum"));
		assertArrayEquals(new String[] {"10000", "2"}, score(app, "00"));

		// The first tap shows the rank, using the rank talk array itself as the talk. The second
		// tap leaves for the menu with recallmain 1.
		tap(view, 100, 300);
		assertEquals(BestShotUtil.MODE_EVALUATE, mode());
		assertSame(field(view, "strTalkingRankEvaluate"), field(view, "strTalking"));
		tap(view, 100, 300);
		Intent next = assertLeftFor(activity, BestShotMainActivity.class, "recallmain", 1);

		// A menu that receives recallmain 1 finishes at once and starts play again for the next
		// stage.
		BestShotMainActivity recalled = Robolectric.buildActivity(BestShotMainActivity.class, next).setup().get();
		assertTrue(recalled.isFinishing());
		assertEquals(BestShotPlayActivity.class.getName(),
				shadowOf(recalled).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoringRules() throws InterruptedException {
		// stage 3 is the sea of whales and dolphins
		store("3", "3", "0", "0", "0");
		// With a null intent, play reads everything from the settings and row 00 written by store.
		play(null);
		toAiming();
		holdTime();
		// a dolphin or whale pays its path's third value, not its nearness: GOOD although near
		shoot(loneTargetTick(score -> score == 20));
		assertEquals(BestShotUtil.RANK_KIND_GOOD, (int) field(view, "intRankEvaluate"));
		// GOOD pays 10, and the stored stage moves on from 3 to 4.
		assertArrayEquals(new String[] {"10", "4"}, score(app, "00"));
		// The first loop is stopped by hand before the second play. The @After then handles only
		// the second view.
		endLoop();

		// stage 1 is the town, where the distance bands rank the shot
		store("1", "3", "0", "0", "0");
		play(null);
		toAiming();
		holdTime();
		// The score bands map to ranks and money: 50 gives EXCELLENT and 10000, 40 AMAZING and
		// 1000, 30 NICE and 100, 20 GOOD and 10, and 10 BAD and 0. evaluatePicture is called
		// directly and overwrites row 00 each time, so the money is that shot's alone and the
		// stage stays 2.
		int[] scores = {50, 40, 30, 20, 10};
		int[] ranks = {BestShotUtil.RANK_KIND_EXCELLENT, BestShotUtil.RANK_KIND_AMAZING, BestShotUtil.RANK_KIND_NICE,
				BestShotUtil.RANK_KIND_GOOD, BestShotUtil.RANK_KIND_BAD};
		String[] money = {"10000", "1000", "100", "10", "0"};
		for (int k = 0; k < scores.length; k++) {
			int wanted = scores[k];
			set(view, "intPlayingIndex", loneTargetTick(score -> score == wanted));
			view.evaluatePicture();
			assertEquals(ranks[k], (int) field(view, "intRankEvaluate"));
			assertArrayEquals(new String[] {money[k], "2"}, score(app, "00"));
		}

		// no target in the frame, while the first object, of the target's type, is off its path
		for (int attempt = 0; attempt < 200; attempt++) {
			BestShotObjectDataSet[] objects = field(view, "dsAppear");
			Integer[][][] paths = field(view, "intOrmitData");
			// Only sets of paths whose first object has the target's type are tried.
			if (isTarget(objects[0])) {
				for (int tick = 0; tick < paths[0].length; tick++) {
					// Object 0 counts as off its path only when its row is the DUMMY_ORMIT object
					// itself, compared by reference.
					boolean none = paths[0][tick] == BestShotOrmitUtil.DUMMY_ORMIT;
					for (int i = 0; none && i < objects.length; i++) {
						none = !(isTarget(objects[i]) && onPath(paths[i][tick]));
					}
					if (none) {
						set(view, "intPlayingIndex", tick);
						view.evaluatePicture();
						assertEquals(BestShotUtil.RANK_KIND_BAD, (int) field(view, "intRankEvaluate"));
						// Even with no target in the frame, the stage still moves on to 2, with 0
						// in money.
						assertArrayEquals(new String[] {"0", "2"}, score(app, "00"));
						return;
					}
				}
			}
			layNewPaths(attempt);
		}
		// This is reached after 200 sets of paths without such a frame.
		fail("no empty frame");
	}

	@Test
	public void badShotsCostFilmsUntilFired() throws InterruptedException {
		store("2", "3", "0", "0", "0");
		BestShotPlayActivity activity = play(null);
		// With music stored as 0, no BGM player is ever made.
		assertNull(player("bgmMain"));
		toAiming();
		holdTime();
		// Each BAD shot costs one film, going 3 to 2 to 1 to 0. Two taps reach the retry prompt
		// and the third uses up the film. The first two shots return to play and the last goes to
		// BAD_END. With SE off, no shutter or drum player exists.
		for (int film = 2; film >= 0; film--) {
			shoot(loneTargetTick(score -> score == 10));
			assertNull(player("seCamera"));
			assertNull(player("seDrum"));
			tap(view, 100, 300);
			tap(view, 100, 300);
			assertEquals(BestShotUtil.MODE_BAD_TO_RETRY, mode());
			tap(view, 100, 300);
			assertEquals(String.valueOf(film), setting(app, "film"));
			assertEquals(film == 0 ? BestShotUtil.MODE_BAD_END : BestShotUtil.MODE_PLAYING, mode());
		}
		String[][] talk = field(view, "strTalking");
		// Row 15 of the talk holds the line for this end.
		assertEquals("もうフィルムが無いじゃないか！", talk[15][0]);
		tap(view, 100, 300);
		// Firing after losing every film leaves for the clear screen with clear 0.
		assertLeftFor(activity, BestShotClearActivity.class, "clear", 0);
	}

	@Test
	public void timeUpFiresThePhotographer() throws InterruptedException {
		store("1", "3", "0", "0", "0");
		BestShotPlayActivity activity = play(null);
		toAiming();
		set(view, "intPlayingIndex", 1195);
		// Setting the index to 1195 lets the running loop pass the end of the 1200-tick paths
		// within a few frames.
		waitForMode(BestShotUtil.MODE_EXCESS_END);
		// time is up once the last tick of the paths is past: the shutter can read no tick beyond
		assertEquals(1200, (int) field(view, "intPlayingIndex"));
		String[][] talk = field(view, "strTalking");
		assertEquals("なにをチンタラやってるんだ！", talk[15][0]);
		tap(view, 100, 300);
		// Running out of time also leaves with clear 0.
		assertLeftFor(activity, BestShotClearActivity.class, "clear", 0);
	}

	/** Sent to the background and back, while a shot waits for its rank: a new loop moves the modes on. */
	@Test
	public void loopStartsAgainOnANewSurface() throws InterruptedException {
		store("1", "3", "0", "0", "0");
		play(null);
		toAiming();
		holdTime();
		// The shot leaves the view waiting for its rank. The surface is then destroyed, ending the
		// loop, and a new 640x860 surface starts a new loop. That loop begins again at talk mode
		// 10, from which taps reach aiming.
		shoot(0);
		surface(view).destroy();
		surface(view).create(640, 860);
		toAiming();
	}

	@Test
	public void titleButtonReturnsToTheMenu() throws InterruptedException {
		store("1", "3", "0", "0", "0");
		BestShotPlayActivity activity = play(null);
		waitForMode(10);
		// The title button, pressed during the opening talk, returns to the menu with recallmain
		// 0, unlike a stage clear's 1.
		tapOn(view, "iuTitleButton");
		assertLeftFor(activity, BestShotMainActivity.class, "recallmain", 0);
	}

	@Test
	public void tenthStoryStageGivesTheAward() throws InterruptedException {
		store("10", "3", "0", "0", "0");
		BestShotPlayActivity activity = play(null);
		toAiming();
		holdTime();
		// In story mode at stage 10, any shot better than BAD leads to HAPPY_END and then the
		// clear screen with clear 1.
		shoot(loneTargetTick(score -> score > 10));
		tap(view, 100, 300);
		tap(view, 100, 300);
		assertEquals(BestShotUtil.MODE_HAPPY_END, mode());
		tap(view, 100, 300);
		assertLeftFor(activity, BestShotClearActivity.class, "clear", 1);
	}

	@Test
	public void endlessPicksARandomStageAndNeverAwards() throws InterruptedException {
		// This is the same stage 10, but with endless stored as 1.
		store("10", "3", "1", "0", "0");
		BestShotPlayActivity activity = play(null);
		BestShotObjectService service = field(view, "servObj");
		Set<Integer> backgrounds = new HashSet<>();
		backgrounds.add(service.getBgId());
		for (int i = 0; i < 30; i++) {
			// Fresh services, each picking an endless target, sample the backgrounds. Over 30
			// draws more than one background must appear, each in 0 to 5 and each equal to its
			// target id / 10.
			BestShotObjectService other = new BestShotObjectService(app, 1.0);
			other.desideTarget(true, "10");
			backgrounds.add(other.getBgId());
			assertEquals(other.getBgId(), other.getTargetId() / 10);
		}
		assertTrue(backgrounds.size() > 1);
		for (int bg : backgrounds) {
			assertTrue(bg >= 0 && bg <= 5);
		}

		toAiming();
		holdTime();
		shoot(loneTargetTick(score -> score > 10));
		tap(view, 100, 300);
		tap(view, 100, 300);
		// In endless mode the same good shot goes back to the menu with recallmain 1, like any
		// ordinary stage, and gives no award.
		assertLeftFor(activity, BestShotMainActivity.class, "recallmain", 1);
	}
}
