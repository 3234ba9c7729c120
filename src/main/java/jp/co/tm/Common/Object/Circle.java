/*
 * Models a round sprite that moves with a caller-set acceleration and direction, slows each frame
 * by resistance from Physical, bounces off optional limits, and is drawn through Graphic. Its
 * position is kept as an origin (initPos) plus an accumulated offset (distance). drawCircle
 * recomputes start, end and center from these on every call, and a bounce or a stop rewrites the
 * origin rather than the current position. The fields are public, so callers read and set speed,
 * direction and bounds between frames.
 */
package jp.co.tm.Common.Object;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import jp.co.tm.Common.Graphic.Graphic;
import jp.co.tm.Common.Physical.Physical;

/**
 * 
 * 円形オブジェクトクラス
 *
 */
public class Circle {

	/** グラフィック制御 */
	private Graphic g;
	/** 円形ビットマップ */
	public Bitmap bmpCircle;
	/** 円形判別区分 */
	public int circleKbn;
	
    //--------------------------------------------------
    // 初期表示時のポジション情報
    //--------------------------------------------------
	public float initPosX = 0;
	public float initPosY = 0;
    
    //--------------------------------------------------
    // 開始終了ポジション情報
    //--------------------------------------------------
	public float startPosX = 0;
	public float startPosY = 0;
	public float endPosX = 0;
	public float endPosY = 0;
	public float centerX = 0;
	public float centerY = 0;
	
    //--------------------------------------------------
    // 動き情報
    //--------------------------------------------------
	/** X方向 */
	public double dirX = 0.0;
	/** Y方向 */
	public double dirY = 0.0;
	/** 半径 */
	public float radius = 0.0f;
	/** 質量 */
	public double mass = 0.0;
	/** 速度 */
	public double acceleration = 0.0;
	/** 抵抗 */
	public double resistance = 0.0;
	/** 移動スピード */
    public double nowSpeed = 0.0;
    /** 動きフラグ */
    public boolean moveFlg = false;

    //--------------------------------------------------
    // インナーワーク
    //--------------------------------------------------
	private int bmpWidth = 0;
	private int bmpHeight = 0;
	private float distanceX = 0f;
	private float distanceY = 0f;
	
    //--------------------------------------------------
    // コンストラクタ
    //--------------------------------------------------
	/**
	 * 
	 * コンストラクタ
	 * 
	 * @param context
	 * @param rs
	 * @param graphic
	 * @param image
	 * @param posX
	 * @param posY
	 * @param kbn
	 */
	public Circle(Context context, Resources rs, Graphic graphic, Bitmap image, float posX, float posY, int kbn) {
		this.g = graphic;
		initCircle(image, posX, posY, kbn);
	}

    //--------------------------------------------------
    // 初期化処理
    //--------------------------------------------------
	public void initCircle(Bitmap image, float posX, float posY, int kbn) {

		bmpCircle = image;
		bmpWidth = bmpCircle.getWidth();
		bmpHeight = bmpCircle.getHeight();

		this.initPosX = posX;
		this.initPosY = posY;

		// Uses integer division on the width: a 51 px image gives radius 25, and the center uses
		// this radius on both axes.
		this.radius = bmpWidth / 2;

		this.startPosX = initPosX;
		this.startPosY = initPosY;
		this.endPosX = startPosX + bmpWidth;
		this.endPosY = startPosY + bmpHeight;
		this.centerX = startPosX + radius;
		this.centerY = startPosY + radius;

		moveFlg = true;

		// Mass is the disk area; e.g. radius 25 gives about 1963.5.
		this.mass = Math.PI * (radius * radius);

		circleKbn = kbn;

	}

	//--------------------------------------------------
	// 描画処理
	//--------------------------------------------------
	/**
	 * 
	 * 円の描画処理
	 * 
	 * @param limitL
	 * @param limitT
	 * @param limitR
	 * @param limitB
	 * @param rangeLimitFlg
	 * @param adBorderX
	 * @param adBorderY
	 */
	public void drawCircle(float limitL, float limitT, float limitR, float limitB, boolean rangeLimitFlg, float adBorderX, float adBorderY) {

		//--- 加速処理 ---//
		resistance += (Physical.geFluidResistance(acceleration) + Physical.geFrictionResistance(acceleration));
		// Resistance accumulates while acceleration stays fixed, so speed drops each frame. E.g.
		// with acceleration 10 and 2 added per frame, speed goes 8, 6, 4, 2, 0, then -2, which
		// triggers the stop below.
		nowSpeed = acceleration  - resistance;

		// スピード計測
		if (nowSpeed < 0) {
			nowSpeed = 0;

			// 初期位置へ
			this.initPosX = startPosX;
			this.initPosY = startPosY;
			distanceX = 0;
			distanceY = 0;
			acceleration = 0.0;
			resistance = 0.0;
		}

		//画像位置計算
		distanceX += (nowSpeed * dirX + adBorderX);
		// The adBorder offsets are added every frame, even at zero speed, so they can still shift
		// a resting sprite.
		distanceY += (nowSpeed * dirY + adBorderY);

		//ポジション計算
		this.startPosX = initPosX + distanceX;
		this.startPosY = initPosY + distanceY;
		this.endPosX = startPosX + bmpWidth;
		this.endPosY = startPosY + bmpHeight;
		this.centerX = startPosX + radius;
		// These positions are what gets drawn this frame; the bounce below adjusts only the
		// origin, so its correction shows from the next frame.
		this.centerY = startPosY + radius;
		
		//--- バウンド処理 ---//
		if(rangeLimitFlg){
			
			// The bounds are the limits shrunk by the radius, i.e. the range the center may
			// occupy.
			float boundLeft   = limitL + radius;
			float boundRight  = limitR - radius;
			float boundTop    = limitT + radius;
			float boundBottom = limitB - radius;

			// 左右
			if (limitL != 0 || limitR != 0) {
				if (centerX <= boundLeft) {
					// Pushes the origin back by the overshoot plus one pixel and reverses
					// direction; e.g. boundLeft 30 and centerX 27 add 4 to initPosX.
					initPosX += (boundLeft - centerX + 1);
					dirX = -1 * dirX;
				} else if (centerX >= boundRight) {
					initPosX -= (centerX - boundRight + 1);
					dirX = -1 * dirX;
				}
			}
			
			// 上下
			if (limitT != 0 || limitB != 0) {
				if (centerY <= boundTop) {
					initPosY += (boundTop - centerY + 1);
					dirY = -1 * dirY;
				} else if (centerY >= boundBottom) {
					initPosY -= (centerY - boundBottom + 1);
					dirY = -1 * dirY;
				}
			}
		}

		// 描画
		g.drawBitmapByRange(bmpCircle, startPosX, startPosY, endPosX, endPosY);
	}
}
