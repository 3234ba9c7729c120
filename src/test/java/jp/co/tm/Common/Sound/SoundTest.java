/*
 * Checks that Sound owns at most one MediaPlayer at a time and releases it when done. The test
 * follows that player by reading Sound's private field "player" through GameScreens.field. A
 * one-shot sound is released when it completes. A looping sound lasts until stopSound, and a
 * second playSound is ignored while a player exists.
 */
package jp.co.tm.Common.Sound;

import static jp.co.tm.bestShot.GameScreens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import jp.co.tm.app0006bestShot.R;

/** Job 10: one player at a time, once or looping, released when done. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private Context context;

	@Before
	public void mediaInfo() {
		context = RuntimeEnvironment.getApplication();
		for (int id : new int[] {R.raw.se_camera, R.raw.town_march_prot}) {
			// The shadow player needs a registered duration for each data source. Here each raw
			// resource URI gets 500 ms, so playback can start and then complete when the clock
			// moves.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource(context, android.net.Uri.parse("android.resource://jp.co.tm.app0006bestShot/" + id)),
					new ShadowMediaPlayer.MediaInfo(500, 0));
		}
	}

	@Test
	public void playsOnceAndReleasesThePlayer() {
		Sound sound = new Sound(context);
		sound.playSound(R.raw.se_camera, false);
		MediaPlayer player = field(sound, "player");
		assertEquals(State.STARTED, shadowOf(player).getState());

		// Idling past the 500 ms length lets playback complete. The one-shot player is then
		// released, reaching END, and the field is cleared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(field(sound, "player"));
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void loopsUntilStoppedAndIgnoresASecondSound() {
		Sound sound = new Sound(context);
		sound.playSound(R.raw.town_march_prot, true);
		MediaPlayer player = field(sound, "player");
		assertTrue(player.isLooping());

		// A player already exists, so this call is ignored and the same object stays in the field.
		sound.playSound(R.raw.se_camera, false);
		assertSame(player, field(sound, "player"));
		// 3000 ms covers six lengths of the sound. Looping keeps the player STARTED throughout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(State.STARTED, shadowOf(player).getState());

		sound.stopSound();
		assertNull(field(sound, "player"));
		assertEquals(State.END, shadowOf(player).getState());
		// Once stopSound has cleared the field, a new sound can start again.
		sound.playSound(R.raw.se_camera, false);
		assertNotNull(field(sound, "player"));
	}
}
