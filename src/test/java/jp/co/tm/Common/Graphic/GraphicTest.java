/*
 * Wraps a 300x300 shadow surface in Graphic and makes several draw calls between one lock and
 * unlock. It then reads pixels back from the surface bitmap and checks the count of posted frames.
 * The pixels show that drawRect takes x, y, width and height: (10,20,30,40) fills up to (39,59).
 * drawBitmapByRange instead takes two corners with the far edge exclusive: blue reaches (139,119)
 * but not (140,119).
 */
package jp.co.tm.Common.Graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.tm.bestShot.ShadowGameSurfaceView;

/** Job 11: drawing between lock and unlock lands on the surface as one frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicTest {

	@Test
	public void drawsRectsAndBitmapsIntoOneFrame() {
		ShadowGameSurfaceView.Surface surface = new ShadowGameSurfaceView.Surface();
		surface.create(300, 300);
		Graphic g = new Graphic(surface);
		Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		Bitmap strip = Bitmap.createBitmap(new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}, 4, 1,
				Bitmap.Config.ARGB_8888);

		g.lock();
		g.setColor(Color.RED);
		g.drawRect(10, 20, 30, 40);
		g.drawBitmapByRange(blue, 100, 100, 140, 120);
		// columns 2 and 3 of the strip, stretched over 20 pixels
		g.drawBitmapByRangeForScroll(strip, 2, 1, 200, 200, 220, 210, 2, 0);
		g.unlock();

		Bitmap screen = surface.getBitmap();
		assertEquals(Color.RED, screen.getPixel(10, 20));
		assertEquals(Color.RED, screen.getPixel(39, 59));
		assertEquals(0, screen.getPixel(40, 60));
		assertEquals(Color.BLUE, screen.getPixel(100, 100));
		assertEquals(Color.BLUE, screen.getPixel(139, 119));
		assertEquals(0, screen.getPixel(140, 119));
		// The two source columns are stretched over 20 pixels, so each fills 10. x 203 falls in
		// the first half, from column 2 (blue), and x 216 in the second half, from column 3
		// (yellow).
		assertEquals(Color.BLUE, screen.getPixel(203, 205));
		assertEquals(Color.YELLOW, screen.getPixel(216, 205));
		// One lock and unlock pair posts exactly one frame, however many draws it holds.
		assertEquals(1, surface.getPostedFrames());

		// a line of text is at least as tall as its font size
		g.setFontSize(20);
		assertTrue(g.getStringHeight("Ag") >= 20);
	}
}
