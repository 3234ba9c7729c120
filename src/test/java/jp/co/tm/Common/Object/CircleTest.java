/*
 * Places a Circle with a 20x20 green image at (100,100) on a 400x300 surface, then advances it one
 * frame at a time through frame(). After each frame the tests read Circle's public motion fields
 * and the surface pixels. One test follows a circle moving right until resistance stops it. The
 * other follows a circle that passes its right limit and bounces back.
 */
package jp.co.tm.Common.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.tm.Common.Graphic.Graphic;
import jp.co.tm.Common.Physical.Physical;
import jp.co.tm.bestShot.ShadowGameSurfaceView;

/** Job 11: a circle slowed by resistance that bounces inside its limits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTest {

	private ShadowGameSurfaceView.Surface surface;
	private Graphic g;
	private Circle circle;

	@Before
	public void circle() {
		surface = new ShadowGameSurfaceView.Surface();
		surface.create(400, 300);
		g = new Graphic(surface);
		Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.GREEN);
		circle = new Circle(RuntimeEnvironment.getApplication(), null, g, image, 100, 100, 0);
	}

	private void frame(float limitR, float limitB, boolean limited) {
		g.lock();
		// The bitmap is cleared to transparent before each draw, so pixels left by an earlier
		// position cannot satisfy the colour checks.
		surface.getBitmap().eraseColor(0);
		circle.drawCircle(0, 0, limitR, limitB, limited, 0, 0);
		g.unlock();
	}

	@Test
	public void movesSlowsAndStopsWhereItGotTo() {
		circle.acceleration = 10;
		circle.dirX = 1;
		frame(0, 0, false);
		// After one frame at speed 10, the speed drops by fluid plus friction resistance at 10.
		// The x position then advances by that reduced speed.
		double resistance = Physical.geFluidResistance(10) + Physical.geFrictionResistance(10);
		assertEquals(10 - resistance, circle.nowSpeed, 1e-6);
		assertEquals(100 + 10 - resistance, circle.startPosX, 1e-4);
		assertEquals(100, circle.startPosY, 1e-6);
		int x = Math.round(circle.startPosX);
		// Offsets 1 and 18 from the rounded x lie inside the 20-pixel image, while 2 pixels to its
		// left is empty.
		assertEquals(Color.GREEN, surface.getBitmap().getPixel(x + 1, 101));
		assertEquals(Color.GREEN, surface.getBitmap().getPixel(x + 18, 118));
		assertEquals(0, surface.getBitmap().getPixel(x - 2, 110));

		frame(0, 0, false);
		// The second frame subtracts the same amount again. The decrement is therefore the one
		// computed from the starting speed 10, not recomputed from the slower current speed.
		assertEquals(10 - 2 * resistance, circle.nowSpeed, 1e-6);
		float last = circle.startPosX;
		// last keeps the position before the final frame, which is the frame that stops the
		// circle.
		while (circle.acceleration > 0) {
			last = circle.startPosX;
			frame(0, 0, false);
		}
		// the speed would have gone below zero: it stops, and where it stopped is its new start
		assertEquals(0, circle.nowSpeed, 0);
		assertEquals(0, circle.resistance, 0);
		assertEquals(last, circle.initPosX, 0);
		assertEquals(last, circle.startPosX, 0);
		// The circle travelled more than 40 pixels from its start of 100 before stopping.
		assertTrue(last > 140);
	}

	@Test
	public void bouncesBackInsideItsLimits() {
		circle.acceleration = 10;
		circle.dirX = 1;
		circle.dirY = 1;
		// right limit 125: the centre passes 115 = 125 - radius on the first frame
		frame(125, 300, true);
		assertEquals(-1, circle.dirX, 0);
		assertEquals(1, circle.dirY, 0);
		// The start moves back by how far the centre passed 115, plus one. For example, a centre
		// at 117 gives an overshoot of 3 and initPosX 97.
		float overshoot = circle.centerX - 115 + 1;
		assertEquals(100 - overshoot, circle.initPosX, 1e-4);

		frame(125, 300, true);
		// With dirX now -1, the next frame carries the centre back inside the limit.
		assertTrue(circle.centerX < 115);
	}
}
