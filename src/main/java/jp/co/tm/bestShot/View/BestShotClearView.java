/*
 * Shows the end-of-game screen as a single still frame on a SurfaceView: a space background, then
 * a happy-end or bad-end picture chosen by flgClear. When the surface is created it measures the
 * canvas, loads the three images, derives a vertical margin and draws once. The first touch
 * finishes the hosting activity, recycles the bitmaps and starts the main activity again for a
 * retry.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotClearActivity;
import jp.co.tm.bestShot.Util.BestShotUtil;

/**
 * クリア画面クラス
 *
 */
public class BestShotClearView extends SurfaceView
        implements Runnable,SurfaceHolder.Callback { // Runnableを実装
	public int iDispWidth;						//画面の横幅
	public int iDispHeight;						//画面の縦幅
	public int iTopMargin;						//画面の上下マージン
	public double dDispScale;					//機種ごとの大きさの比率
	public int iMuVolume;						//音楽の音量
	public int iSeVolume;						//効果音の音量

    /**
     * Read only when drawBg runs, so it has to be set before the surface is created for the right
     * ending to appear in the first frame.
     */
    public boolean flgClear;                        //クリア正否フラグ

	private Context		context;				//画面コンテキスト
	private Intent		intent;					//インテント

	private Paint p   = new Paint();    //画像呼び出し時のパラメータ
	private Canvas canvas;              //キャンバスのセット

	private ImageUtil iuBgSpace;		//背景image
	private ImageUtil iuImgBadEnd;	    //バッドエンドimage
	private ImageUtil iuImgHappyEnd;	//ハッピーエンドimage

	public BestShotClearView(Context context) {
		super(context);
		setFocusable(true); // フォーカス取得
		getHolder().addCallback(this); // Callback設定
		this.context = context;			// コンテキスト取得
	}

	@Override
	public void run() { }

    /**
     * サーフェイス生成時の処理
     *
     */
	public void surfaceCreated(SurfaceHolder holder) {
		// The canvas is locked here only to read the surface size and is posted back without
		// drawing; if lockCanvas returns null, the width and height stay 0.
		canvas = getHolder().lockCanvas();

	    if (canvas != null)
	    {
            //画面サイズの取得
	        iDispWidth = canvas.getWidth();
	        iDispHeight = canvas.getHeight();

	        //画像表示倍率の決定
	        dDispScale = ((double)(iDispWidth) /BestShotUtil.STANDARD_SCALE_WIDTH);

	        if (canvas != null) {
	            getHolder().unlockCanvasAndPost(canvas);
	        }
	    }

		//画像の呼び込み
        iuBgSpace = new ImageUtil(context,R.drawable.bestshot_bg_space);
        iuImgBadEnd = new ImageUtil(context,R.drawable.bestshot_img_end_bad);
        iuImgHappyEnd = new ImageUtil(context,R.drawable.bestshot_img_end_happy);

		// Centres the ending picture vertically: the bad-end image is resized to the screen width
		// and the leftover height is split in two. For a 1280-pixel-high screen and a
		// 960-pixel-high resized image, the margin is (1280 - 960) / 2 = 160.
		iTopMargin  = (iDispHeight-iuImgBadEnd.getResizeBitmapAdjust(iDispWidth,0).getHeight())/2;
		// From here on iDispHeight is the height of the picture area, not of the whole screen; in
		// the example above it becomes 960.
		iDispHeight -= iTopMargin*2;

	    // The flag is not used by drawBgAll.
	    drawBgAll(false);
	}

    /**
     * サーフェイス削除
     *
     */
	public void surfaceDestroyed(SurfaceHolder holder) { }


    /**
     * サーフェイス変更時処理
     *
     */
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height) { }

    /**
     * 表面時処理
     *
     */
	public void restart() { }

    /**
     * 裏面処理
     *
     */
	public void stop() { }

    /**
     * タッチイベント処理
     *
     */
	public boolean onTouchEvent (MotionEvent event) {
		switch ( event.getAction() ) {
            //タッチ時処理
			case MotionEvent.ACTION_DOWN:
                // The view must be constructed with a BestShotClearActivity as its context, or
                // this cast throws ClassCastException.
                BestShotClearActivity bsca = (BestShotClearActivity)this.context;

                //アクティビティ終了とオブジェクトの破棄
                bsca.finish();

                // Recycles the bitmaps and nulls the image fields, so drawBg must not run after
                // this point.
                releaseAll();

				//ゲームをリトライするインテント発行
				intent = new Intent();
				intent.setClassName(bsca.getPackageName(), BestShotUtil.ACTIVITY_MAIN);
				// The extra is read by the main activity under BestShotUtil.INTENT_KEY_RECALLMAIN
				// with the value INTENT_VALUE_FALSE.
				intent.putExtra(BestShotUtil.INTENT_KEY_RECALLMAIN, BestShotUtil.INTENT_VALUE_FALSE);
				bsca.startActivityForResult(intent,0);
				break;

			//その他時処理
			default:
		           break;
		}

		// Returning true for every action, not just ACTION_DOWN, keeps this view as the receiver
		// of the rest of the gesture.
		return true; // イベント処理完了
	}

    /**
     * 画面全体描写処理
     *
     */
	public void drawBgAll( boolean flg ) {
		// drawBg draws on the canvas field, so that field has to hold the locked canvas before
		// drawBg is called.
		canvas = getHolder().lockCanvas();

	    if (canvas != null) {
	    	drawBg();
	        if (canvas != null) {
	            getHolder().unlockCanvasAndPost(canvas);
	        }
	    }
	}

	//背景器背景処理
	public void drawBg() {
		if (canvas != null) {
			//通常背景の描写
			canvas.drawBitmap(iuBgSpace.getBitmap(), 0, 0, p);

			// Both endings are drawn at x 0 and y iTopMargin, which is the offset used when the
			// margin was worked out.
			if(this.flgClear){
				//ハッピーエンドの描写
				canvas.drawBitmap(iuImgHappyEnd.getResizeBitmapAdjust(iDispWidth,0) , 0 , iTopMargin , p);
			} else {
				//バッドエンドの描写
				canvas.drawBitmap(iuImgBadEnd.getResizeBitmapAdjust(iDispWidth,0) , 0 , iTopMargin , p);
			}
        }
	}

    /**
     * 全てreleaseする
     *
     */
	private void releaseAll()
	{
        if(iuBgSpace != null && iuBgSpace.getBitmap() != null)              iuBgSpace.getBitmap().recycle();
        if(iuImgBadEnd != null && iuImgBadEnd.getBitmap() != null)          iuImgBadEnd.getBitmap().recycle();
        if(iuImgHappyEnd != null && iuImgHappyEnd.getBitmap() != null)      iuImgHappyEnd.getBitmap().recycle();

        iuBgSpace = null;
        iuImgBadEnd = null;
        iuImgHappyEnd = null;
	}
}
