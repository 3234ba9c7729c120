/*
 * Holds one bitmap together with a position, a layer number and a rotation-adjusted position. The
 * bitmap comes either from a resource decoded as RGB_565 with purgeable options or from a Bitmap
 * the caller supplies. Scaled and rotated copies are returned as new bitmaps, and the held one
 * stays unchanged. getRotateBitmap is the only method that updates the rotated coordinates, so
 * getRotateX and getRotateY reflect the last rotation and the X/Y that were current then. Finalize
 * recycles the held bitmap, after which methods that read its size cannot be used.
 */
package jp.co.tm.Common.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 
 * 画像処理
 *
 */
public class ImageUtil {

	/** ビットマップ */
	private Bitmap bm;
	/** X座標 */
	private int intX;
	/** Y座標 */
	private int intY;
	/** 回転後のx座標 */
	private int intRotateX;
	/** 回転後のY座標 */
	private int intRotateY;
	/** レイヤー*/
	private int intLayer;
	
	//--------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------
	/**
	 * 
	 * コンストラクタ（リソースID指定）
	 * 
	 * @param context
	 * @param resourceId
	 */
	public ImageUtil(Context context, int resourceId) {
		
		//--- 画像読込開放 ---//
		if (bm != null) {
			bm.recycle();
			bm = null;
		}
		
		/**
		 * OOM対策
		 */
        final BitmapFactory.Options options = new BitmapFactory.Options();
        
        //アルファチャンネル無しのoptionを設定します。
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        
		// RGB_565 has no alpha channel, so transparent pixels of the resource are not preserved in
		// the decoded bitmap.
		bm = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		intX = 0;
		intY = 0;
		intRotateX = 0;
		intRotateY = 0;
	}

	/**
	 * 
	 * コンストラクタ（ビットマップ指定）
	 * 
	 * @param bitmap
	 */
	public ImageUtil(Bitmap bitmap) {
		bm = bitmap;
		intX = 0;
		intY = 0;
		intRotateX = 0;
		intRotateY = 0;
	}
	
	//--------------------------------------------------
	// セッター
	//--------------------------------------------------
	/**
	 * 
	 * ビットマップのセット処理
	 * 
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		// The previous bitmap is replaced without being recycled; whoever supplied it stays
		// responsible for it.
		bm = bitmap;
	}

	/**
	 * 
	 * ビットマップのセット処理
	 * 
	 * @param context
	 * @param resourceId
	 */
	public void setBitmap(Context context, int resourceId) {
		
		//--- 画像読込開放 ---//
		if (bm != null) {
			// Recycling the old bitmap invalidates any reference previously handed out by
			// getBitmap.
			bm.recycle();
			bm = null;
		}
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		bm = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}
	
	/**
	 * 
	 * 座標のセッター処理（X）
	 * 
	 * @param x
	 */
	public void setX(int x) {
		intX = x;
	}
	
	/**
	 * 
	 * 座標のセッター処理（Y）
	 * 
	 * @param y
	 */
	public void setY(int y) {
		intY = y;
	}
	
	/**
	 * 
	 * レイヤー情報のセッター処理
	 * 
	 * @param layer
	 */
	public void setLayer(int layer) {
		intLayer = layer;
	}

	//--------------------------------------------------
	// ゲッター
	//--------------------------------------------------
	/**
	 * 
	 * ビットマップのゲット処理
	 * 
	 * @return Bitmap
	 */
	public Bitmap getBitmap() {
		return bm;
	}

	/**
	 * 
	 * ビットマップのリサイズ処理
	 * 
	 * @param rateX
	 * @param rateY
	 * @return
	 */
	public Bitmap getResizeBitmap(float rateX, float rateY) {
		Matrix matrix = new Matrix();
		matrix.postScale(rateX, rateY);
		// Returns a new filtered, scaled bitmap; e.g. 200x100 with rates 0.5 and 2 gives 100x200.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
	
	/**
	 * 
	 * ビットマップのリサイズ処理（アスペクト比を調整します）
	 * 
	 * @param intAdjustX
	 * @param intAdjustY
	 * @return
	 */
	public Bitmap getResizeBitmapAdjust(int intAdjustX, int intAdjustY) {
		
		// リサイズビットマップ
		Bitmap bmpTmp = null;

		//X幅が0、Y幅が0以外の場合はY幅の比率で縦横を揃えます。
		if((intAdjustX == 0) && !(intAdjustY == 0)){
			// Uniform scale from the target height: a 200x100 bitmap with Y 50 scales by 0.5 to
			// 100x50.
			bmpTmp = getResizeBitmap(((float)intAdjustY / (float)bm.getHeight()), ((float)intAdjustY / (float)bm.getHeight()));
		//X幅が0以外、Y幅が0の場合はX幅の比率で縦横を揃えます。
		}else if(!(intAdjustX == 0) && (intAdjustY == 0)){
			// Uniform scale from the target width: a 200x100 bitmap with X 300 scales by 1.5 to
			// 300x150.
			bmpTmp = getResizeBitmap(((float)intAdjustX / (float)bm.getWidth()), ((float)intAdjustX / (float)bm.getWidth()));
		//どちらの値も0以外の場合は、X,Y幅の値を設定します。
		}else if(!(intAdjustX == 0) && !(intAdjustY == 0)){
			// With both targets set, each axis is stretched on its own and the aspect ratio is not
			// kept.
			bmpTmp = getResizeBitmap(((float)intAdjustX / (float)bm.getWidth()), ((float)intAdjustY / (float)bm.getHeight()));
		}
		// When both arguments are 0, no branch runs and null is returned.
		return bmpTmp;
	}

	
	/**
	 * 
	 * ビットマップの回転処理
	 * 
	 * @param rotate
	 * @return
	 */
	public Bitmap getRotateBitmap(float rotate) {
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate);
		Bitmap bmTmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		
		//--- 回転後のXY座標 ---//
		intRotateX = intX - ((bmTmp.getWidth() / 2) - (bm.getWidth() / 2));
		// The rotated bitmap is the bounding box of the turned image, so it grows; shifting by
		// half the growth keeps the image centered on its old spot. E.g. a 100x100 bitmap at X 10
		// that becomes 141x141 gives 10 - (70 - 50) = -10.
		intRotateY = intY - ((bmTmp.getHeight() / 2) - (bm.getHeight() / 2));
		
		return bmTmp;
	}

	/**
	 * 
	 * 座標のゲッター処理。（回転後のX座標）
	 * 
	 * @return X座標
	 */
	public int getRotateX() {
		return intRotateX;
	}

	/**
	 * 
	 * 座標のゲッター処理（回転後のY座標）
	 * 
	 * @return Y座標
	 */
	public int getRotateY() {
		return intRotateY;
	}

	/**
	 * 
	 * 座標のゲッター処理
	 * 
	 * @return X座標
	 */
	public int getX() {
		return intX;
	}
	
	/**
	 * 
	 * 座標のゲッター処理
	 * 
	 * @return Y座標
	 */
	public int getY() {
		return intY;
	}
	
	/**
	 * 
	 * レイヤー情報のゲッター処理
	 * 
	 * @return レイヤー
	 */
	public int getLayer() {
		return intLayer;
	}

	/**
	 * 
	 * メモリリーク解放処理
	 * 
	 */
	public void Finalize() {
		Log.v("debug", "ファイナライズ！");
		// After this, bm is null, so calling Finalize again or any resize or rotate method throws
		// NullPointerException.
		bm.recycle();
		bm = null;
	}
}
