/*
 * Shows one still story screen on a SurfaceView. When the surface is created it measures the
 * canvas and derives a scale from its width. It then loads a background, a story image fitted to
 * the width and centered vertically, a next button and a loading image, and paints one frame.
 * Frames are painted only through drawBgAll, which locks the holder's canvas into the shared
 * canvas field, lets drawBg paint into it and posts it. The first touch-down paints the loading
 * image on top, frees the two large bitmaps and hands control back to the host activity, which
 * must be a BestShotMainActivity.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.Util.BestShotUtil;

//******************************************************************************
//  ストーリー画面描画クラス
//******************************************************************************
public class BestShotStoryView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	//********************************************
	// メンバ変数
	//********************************************
	private Canvas canvas;

	// 画像
	private ImageUtil iuBgSpace;
	private ImageUtil iuImgStory;
	private ImageUtil iuNextButton;
	private ImageUtil iuLoading;
	/**
	 * Vertical offset at which the story image is drawn; set in surfaceCreated and read by drawBg
	 * on every frame.
	 */
	public int iTopMargin;
	
	// 状態フラグ
	private boolean flgLoading = false;
	
	// 音量
	public int iMuVolume;
	public int iSeVolume;
	
	// 画面解像度
	public int iDispWidth;
	public int iDispHeight;
	/**
	 * Ratio of canvas width to the standard width, e.g. 1080 / 640 = 1.6875; it stays 0.0 when the
	 * first canvas lock returns null.
	 */
	public double dDispScale;
	
	// ペイントクラス
	private Paint p = new Paint();
	
	private Context context;

	//*****************************************************
	// コンストラクタ
	//*****************************************************
	public BestShotStoryView(Context context) {
		super(context);
		setFocusable(true);
		getHolder().addCallback(this);
		this.context = context;
	}

	//*****************************************************
	// 表示初期化時呼び出し
	//*****************************************************
	public void surfaceCreated(SurfaceHolder holder) {
		
		// 描画対象のキャンバスを作成
		canvas = getHolder().lockCanvas();

		// lockCanvas can return null when the surface is not ready, so size and scale are read
		// only from a real canvas. That canvas is posted back at once so the holder is free again
		// for drawBgAll.
		if (canvas != null) {
			// 画面サイズを取得
			iDispWidth = canvas.getWidth();
			iDispHeight = canvas.getHeight();

			// 画面のスケールを計算　横幅640を基準とした比率
			dDispScale = (double) iDispWidth / BestShotUtil.STANDARD_SCALE_WIDTH;

			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
		
		// 宇宙背景
		iuBgSpace = new ImageUtil(context, R.drawable.bestshot_bg_space);
		
		// ストーリー画像
		iuImgStory = new ImageUtil(context, R.drawable.bestshot_img_story);
		
		// 次へボタン
		iuNextButton = new ImageUtil(context, R.drawable.bestshot_img_alert_next_on);
		// The button is scaled from its own pixel width by the display scale, with 0 as the height
		// argument. The scaled bitmap replaces the original, so later size reads and draws use it.
		iuNextButton.setBitmap(iuNextButton.getResizeBitmapAdjust((int)(iuNextButton.getBitmap().getWidth() * dDispScale), 0));
		// Anchored 5 px in from the right and bottom edges of the whole surface, using the height
		// from before it is reduced below.
		iuNextButton.setX(iDispWidth - 5 - iuNextButton.getBitmap().getWidth());
		iuNextButton.setY(iDispHeight - 5 - iuNextButton.getBitmap().getHeight());
		
		// ローディング画像
		iuLoading = new ImageUtil(context, R.drawable.bestshot_img_loading);
		iuLoading.setBitmap(iuLoading.getResizeBitmapAdjust((int)(iuLoading.getBitmap().getWidth() * dDispScale), 0));
		iuLoading.setX(iDispWidth / 2 - iuLoading.getBitmap().getWidth() / 2);
		iuLoading.setY(iDispHeight / 2 - iuLoading.getBitmap().getHeight() / 2);

		// ストーリー画像が中央に来るようマージンを設定
		iTopMargin = (iDispHeight - iuImgStory.getResizeBitmapAdjust(iDispWidth, 0).getHeight()) / 2;
		// From here iDispHeight holds the fitted story image height rather than the surface
		// height; e.g. a 1280 px surface with a 960 px image gives a margin of 160 and a height of
		// 960.
		iDispHeight -= (iTopMargin * 2);


		// 背景を描画
		drawBgAll();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v("debug", "CHANGED");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("debug", "DESTROYED");
	}
	
	public void run() {
		// タイマーで描画したいときなどはこちらに
	}

	public void stop() {

	}

	public void restart() {

	}
	
	//*****************************************************
	// タッチ処理
	//*****************************************************
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// ロード画像表示
			flgLoading = true;
			// The loading frame is painted before releaseAll, because drawBg still reads the
			// background and story bitmaps that releaseAll recycles and nulls.
			drawBgAll();
			BestShotMainActivity activity = (BestShotMainActivity)context;
			// リソースを開放してMainActivityに返す
			releaseAll();
			activity.callMainView();
			break;
		}

		// Every event is consumed, but only ACTION_DOWN does anything.
		return true;
	}
	
	// 背景と各ボタンを描画
	public void drawBgAll() {

		canvas = getHolder().lockCanvas();

		if (canvas != null) {

			// 背景
			drawBg();

			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}

	}

	// 背景描画
	public void drawBg() {

		if (canvas != null) {
			
			// 背景描画
			canvas.drawBitmap(iuBgSpace.getBitmap(), 0, 0, p);
			// The story image is resized to the surface width on each draw; no resized copy is
			// stored.
			canvas.drawBitmap(iuImgStory.getResizeBitmapAdjust(iDispWidth, 0), 0, iTopMargin, p);
			canvas.drawBitmap(iuNextButton.getBitmap(), iuNextButton.getX(), iuNextButton.getY(), p);
		
			if(flgLoading){
				canvas.drawBitmap(iuLoading.getBitmap(), iuLoading.getX(), iuLoading.getY(), p);
			}
		
		}

	}
	
	//*****************************************************
	// リソースの開放
	//*****************************************************
	private void releaseAll(){
		// Only the background and story bitmaps are recycled; the next-button and loading bitmaps
		// stay referenced.
		if(iuBgSpace != null && iuBgSpace.getBitmap() != null) iuBgSpace.getBitmap().recycle();
		if(iuImgStory != null && iuImgStory.getBitmap() != null) iuImgStory.getBitmap().recycle();
		
		iuBgSpace = null;
		iuImgStory = null;
	}
	
}
