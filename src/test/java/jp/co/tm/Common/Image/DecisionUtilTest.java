/*
 * Checks DecisionUtil against one 10x10 bitmap placed at (10,10), so it covers 10 to 20 on each
 * axis. The expectations pin which edge points count as inside and when two squares count as
 * overlapping.
 */
package jp.co.tm.Common.Image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: hit tests; a point on an edge is outside, touching squares are not piled. */
@RunWith(RobolectricTestRunner.class)
public class DecisionUtilTest {

	private final Bitmap square = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

	@Test
	public void pointInSquare() {
		assertTrue(DecisionUtil.isInsideSquare(15, 15, 10, 10, square));
		// x 10 is the left edge and counts as outside, and y 20 on the next line is the bottom
		// edge. x 25 lies past the square entirely.
		assertFalse(DecisionUtil.isInsideSquare(10, 15, 10, 10, square));
		assertFalse(DecisionUtil.isInsideSquare(15, 20, 10, 10, square));
		assertFalse(DecisionUtil.isInsideSquare(25, 15, 10, 10, square));
	}

	@Test
	public void pointInCircle() {
		// The circle is inscribed in the square, with centre (15,15) and radius 5. (18,17) is √13
		// ≈ 3.6 away and inside. (20,15) is exactly 5 away and outside. (19,19) is √32 ≈ 5.7 away,
		// which is outside although it lies within the square.
		assertTrue(DecisionUtil.isInsideCircle(15, 15, 10, 10, square));
		assertTrue(DecisionUtil.isInsideCircle(18, 17, 10, 10, square));
		assertFalse(DecisionUtil.isInsideCircle(20, 15, 10, 10, square));
		assertFalse(DecisionUtil.isInsideCircle(19, 19, 10, 10, square));
	}

	@Test
	public void piledSquares() {
		// Squares at 0 and 9 share one pixel column and row, so they are piled. At 10 they only
		// touch and are not piled.
		assertTrue(DecisionUtil.isPiledSquare(0, 0, square, 9, 9, square));
		assertFalse(DecisionUtil.isPiledSquare(0, 0, square, 10, 0, square));
		assertFalse(DecisionUtil.isPiledSquare(0, 0, square, 0, 10, square));
		assertFalse(DecisionUtil.isPiledSquare(0, 0, square, 20, 20, square));
	}
}
