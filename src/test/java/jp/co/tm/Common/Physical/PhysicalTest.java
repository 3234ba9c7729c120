/*
 * Pins the outputs of Physical's static helpers on a few points that can be checked by hand. These
 * cover distance, angles, points on a circle, collision tests with and without a buffer, collision
 * directions, and resistances. CircleTest builds its per-frame slowing on the resistance values
 * checked here.
 */
package jp.co.tm.Common.Physical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the physics that circles rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalTest {

	@Test
	public void distanceAngleAndPointOnACircle() {
		// This is a 3-4-5 triangle: dx 3 and dy 4 give a distance of 5.
		assertEquals(5.0, Physical.getDistance(1, 2, 4, 6), 1e-9);
		assertEquals(Math.PI / 4, Physical.getRadians(0, 0, -3, 3), 1e-6);
		// When the second point lies straight left of the first, the angle is 0. The point (-3,3)
		// from the origin gives π/4.
		assertEquals(0.0, Physical.getRadians(5, 1, 1, 1), 1e-9);
		// The angle is in degrees. 90 lands 10 above the centre, with y decreasing, and 0 lands 10
		// to its right.
		assertArrayEquals(new int[] {100, 90}, Physical.getPosXYonSameCircle(100, 100, 10, 90));
		assertArrayEquals(new int[] {110, 100}, Physical.getPosXYonSameCircle(100, 100, 10, 0));
	}

	@Test
	public void collisionBufferWidensTheHitRange() {
		// 12 apart with radii adding to 10: a hit only with the 2-pixel buffer.
		assertTrue(Physical.isCollideForCircles(0, 0, 12, 0, 10));
		// At 12.5 apart, the distance exceeds radii of 10 plus the 2-pixel buffer.
		assertFalse(Physical.isCollideForCircles(0, 0, 12.5f, 0, 10));
		assertFalse(Physical.isCollideForCirclesWithoutBuffer(0, 0, 12, 0, 10));
		// Without the buffer, a distance exactly equal to the summed radii still counts as a
		// collision.
		assertTrue(Physical.isCollideForCirclesWithoutBuffer(0, 0, 10, 0, 10));
	}

	@Test
	public void directionPointsFromTheSecondCircleToTheFirst() {
		double d = Math.sqrt(0.5);
		// Each component has magnitude √0.5, so the vector has length 1. The signs follow the
		// first centre minus the second.
		assertArrayEquals(new double[] {d, d}, Physical.getDirectionForCircles(10, 10, 0, 0), 1e-6);
		assertArrayEquals(new double[] {-d, d}, Physical.getDirectionForCircles(0, 10, 10, 0), 1e-6);
		assertArrayEquals(new double[] {-d, -d}, Physical.getDirectionForCircles(0, 0, 10, 10), 1e-6);
		assertArrayEquals(new double[] {d, -d}, Physical.getDirectionForCircles(10, 0, 0, 10), 1e-6);
	}

	@Test
	public void speedsAfterACollisionAndResistances() {
		assertArrayEquals(new double[] {6, 2}, Physical.getSpeedForCircles(10, 1, 0, 3), 1e-9);
		// The resistances at speed 100 are 2.8435 for fluid and 2.0 for friction.
		assertEquals(2.8435, Physical.geFluidResistance(100), 1e-9);
		assertEquals(2.0, Physical.geFrictionResistance(100), 1e-9);
	}
}
