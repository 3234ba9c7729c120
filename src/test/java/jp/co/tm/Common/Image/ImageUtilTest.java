/*
 * Checks ImageUtil's resize, rotation and resource loading on a wrapped 200x100 bitmap. JUnit
 * makes a new test instance for each method, so each test starts with a fresh wrapper.
 */
package jp.co.tm.Common.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.tm.app0006bestShot.R;

/** Job 11: resize, rotate and load. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

	private final ImageUtil image = new ImageUtil(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

	@Test
	public void resizeKeepsTheAspectRatioWhenOneSizeIsZero() {
		// When one size is zero, it is derived from the other to keep the 2:1 ratio: height 50
		// gives width 100, and width 400 gives height 200. Two nonzero sizes are used as given,
		// even if that distorts the image. Two zero sizes yield null.
		Bitmap byHeight = image.getResizeBitmapAdjust(0, 50);
		assertEquals(100, byHeight.getWidth());
		assertEquals(50, byHeight.getHeight());
		Bitmap byWidth = image.getResizeBitmapAdjust(400, 0);
		assertEquals(400, byWidth.getWidth());
		assertEquals(200, byWidth.getHeight());
		Bitmap both = image.getResizeBitmapAdjust(50, 50);
		assertEquals(50, both.getWidth());
		assertEquals(50, both.getHeight());
		assertNull(image.getResizeBitmapAdjust(0, 0));
	}

	@Test
	public void rotationGrowsTheBoxAroundTheSameCentre() {
		image.setX(300);
		image.setY(400);
		// A 90° turn swaps the sides to 100x200. The original centre is (300+100, 400+50) =
		// (400,450). Keeping that centre puts the new box's corner at (400-50, 450-100) =
		// (350,350).
		Bitmap turned = image.getRotateBitmap(90);
		assertEquals(100, turned.getWidth());
		assertEquals(200, turned.getHeight());
		assertEquals(300 + 50, image.getRotateX());
		assertEquals(400 - 50, image.getRotateY());
	}

	@Test
	public void loadsTheResource() {
		// setBitmap replaces the wrapped 200x100 bitmap with the decoded resource, which at this
		// mdpi configuration is 200x50.
		image.setBitmap(RuntimeEnvironment.getApplication(), R.drawable.bestshot_btn_title_on);
		assertEquals(200, image.getBitmap().getWidth());
		assertEquals(50, image.getBitmap().getHeight());
	}
}
