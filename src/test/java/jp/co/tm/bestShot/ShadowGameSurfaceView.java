/*
 * Lets the game's drawing be checked under Robolectric. getHolder gives each view one Surface, and
 * attaching the view posts that surface's creation to the main looper. Creation makes the bitmap
 * and tells every registered callback, after which lockCanvas and unlockCanvasAndPost share that
 * bitmap under a one-permit semaphore.
 */
package jp.co.tm.bestShot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface, which Robolectric leaves out: once the view is attached, its callbacks get
 * surfaceCreated and surfaceChanged, and lockCanvas hands out a canvas on one bitmap the size of
 * the view. Like a real surface, one canvas is out at a time.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {

	@RealObject
	private SurfaceView realView;

	private final Surface surface = new Surface();

	@Implementation
	protected SurfaceHolder getHolder() {
		return surface;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// Posting lets the size be read after layout; a width or height of zero makes createBitmap
		// throw.
		new Handler(Looper.getMainLooper()).post(() -> surface.create(realView.getWidth(), realView.getHeight()));
	}

	public Surface getSurface() {
		return surface;
	}

	/** The holder: a bitmap that every posted frame lands on. */
	public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {

		private final Semaphore locked = new Semaphore(1);
		private Bitmap bitmap;
		private int postedFrames;

		public void create(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Iterating over a copy lets a callback add or remove callbacks while they are told.
			for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		public void destroy() {
			for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
				callback.surfaceDestroyed(this);
			}
		}

		@Override
		public Canvas lockCanvas() {
			// Before create there is no bitmap, so callers get null.
			if (bitmap == null) {
				return null;
			}
			// A second lock before the first canvas is posted blocks until that post.
			locked.acquireUninterruptibly();
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// The canvas argument is unused, since the drawing already sits in the bitmap; only
			// the count changes.
			postedFrames++;
			locked.release();
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public int getPostedFrames() {
			return postedFrames;
		}
	}
}
