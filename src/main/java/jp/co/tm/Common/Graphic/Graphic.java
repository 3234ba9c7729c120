package jp.co.tm.Common.Graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

/**
 * 
 * Graphic系クラス
 *
 */
public class Graphic {
	
	/** キャンバス */
	private Canvas canvas;
	/** holder */
	private SurfaceHolder sfcHolder;
	/** ペイント処理 */
	private Paint paint;

	//--------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------
	public Graphic(SurfaceHolder holder) {
		// One Paint is shared by every draw call. Color, text size and style set by one call stay
		// in effect for later calls.
		this.sfcHolder = holder;
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	//--------------------------------------------------
	// キャンバス操作系
	//--------------------------------------------------
	/**
	 * 
	 * キャンバスロック処理
	 * 
	 */
	public void lock() {
		// Every draw method uses the canvas obtained here, so drawing is only valid between lock()
		// and unlock(). lockCanvas returns null while the surface is not ready.
		canvas = sfcHolder.lockCanvas();
	}

	/**
	 * 
	 * キャンバスアンロック処理
	 * 
	 */
	public void unlock() {
		// This must pair with a preceding lock(). It posts everything drawn since then as one
		// frame.
		sfcHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 
	 * 描画色を設定する
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * 
	 * フォントの大きさを設定する
	 * 
	 * @param fontSize
	 */
	public void setFontSize(int fontSize) {
		paint.setTextSize(fontSize);
	}

	/**
	 * 
	 * 文字列の長さを取得する
	 * 
	 * @param string
	 * @return
	 */
	public int getStringWidth(String string) {
		// The measured width is truncated toward zero.
		return (int) paint.measureText(string);
	}

	/**
	 * 
	 * 文字列の高さを取得する
	 * 
	 * @param string
	 * @return
	 */
	public int getStringHeight(String string) {
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Font ascent is negative and descent positive, so the height is descent minus ascent. For
		// example, ascent -28 and descent 7 give 35.
		return (int) (fontMetrics.descent - fontMetrics.ascent);
	}

	/**
	 * 
	 * 文字列を描画する
	 * 
	 * @param string
	 * @param x
	 * @param y
	 */
	public void drawString(String string, int x, int y) {
		canvas.drawText(string, x, y, paint);
	}

	/**
	 * 
	 * 線を描画する
	 * 
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 */
	public void drawLine(float startX, float startY, float endX, float endY) {
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	/**
	 * 
	 * 四角形を描画する
	 * 
	 * @param startX
	 * @param startY
	 * @param width
	 * @param height
	 */
	public void drawRect(int startX, int startY, int width, int height) {
		// This leaves the shared paint in FILL style for later calls. Width and height become
		// right/bottom, so (10, 20, 30, 40) fills 10..40 by 20..60.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(startX, startY, startX + width, startY + height), paint);
	}

	/**
	 * 
	 * 四角形を描画する（座標指定）
	 * 
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 */
	public void drawRectByRange(int startX, int startY, int endX, int endY) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(startX, startY, endX, endY), paint);
	}

	/**
	 * 
	 * ビットマップを描画する
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 */
	public void drawBitmap(Bitmap bitmap, int x, int y) {
		// A null paint is passed, so the shared color and antialias settings do not apply to
		// bitmaps.
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	/**
	 * 
	 * ビットマップを描画する（座標指定）
	 * 
	 * @param bitmap
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 */
	public void drawBitmapByRange(Bitmap bitmap, int startX, int startY, int endX, int endY) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Rect rectSrc = new Rect(0, 0, width, height);
		Rect rectDest = new Rect(startX, startY, endX, endY);
		// The whole bitmap is stretched to the destination rectangle, whatever its aspect ratio.
		canvas.drawBitmap(bitmap, rectSrc, rectDest, null);
	}

	/**
	 * 
	 * ビットマップを描画する（座標指定・float用）
	 * 
	 * @param bitmap
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 */
	public void drawBitmapByRange(Bitmap bitmap, float startX, float startY, float endX, float endY) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Rect rectSrc = new Rect(0, 0, width, height);
		RectF rectDest = new RectF(startX, startY, endX, endY);
		canvas.drawBitmap(bitmap, rectSrc, rectDest, null);
	}

	/**
	 * 
	 * ビットマップを描画する（座標指定・スクロール用）
	 * 
	 * @param bitmap
	 * @param srcWidth
	 * @param srcHeight
	 * @param startX
	 * @param startY
	 * @param endX
	 * @param endY
	 * @param scrollX
	 * @param scrollY
	 */
	public void drawBitmapByRangeForScroll(Bitmap bitmap, int srcWidth, int srcHeight,
			 int startX, int startY, int endX, int endY, int scrollX, int scrollY) {
		// The source window slides by the scroll offset. For example, scrollX 100 with srcWidth
		// 320 reads bitmap columns 100..420.
		Rect rectScr = new Rect(scrollX, scrollY, srcWidth + scrollX, srcHeight + scrollY);
		Rect rectDest = new Rect(startX, startY, endX, endY);
		canvas.drawBitmap(bitmap, rectScr, rectDest, null);
	}

	/**
	 * 
	 * ビットマップのリサイズ処理
	 * @param bitmap
	 * @param ratioX
	 * @param ratioY
	 * @return
	 */
	public Bitmap resizeBitmap(Bitmap bitmap, float ratioX, float ratioY) {
		Matrix matrix = new Matrix();
		matrix.postScale(ratioX, ratioY);
		// This returns a scaled bitmap with filtering, e.g. 200x100 with ratios 0.5 and 2.0
		// becomes 100x200.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * 
	 * Canvasの原点座標を移動する
	 * @param cx
	 * @param cy
	 */
	public void translateCanvas(float cx, float cy) {
		// The shift applies to every later draw on the currently locked canvas.
		canvas.translate(cx, cy);
	}
}
