/*
 * Pages through a help screen drawn on a SurfaceView, with one still frame per tap. surfaceCreated
 * measures the canvas, loads and places every image from the screen width and the help image's
 * height, then draws page 0. Each ACTION_DOWN checks the title button and, from page 10 on, the
 * cat banner, then moves to the next page and redraws. drawBgAll locks the canvas into a shared
 * field that drawBg, drawMessage and drawButton draw on, in that order, before posting it. Text
 * layout depends on iPage and iLine, which the touch handler resets between frames.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.tm.Common.Image.DecisionUtil;
import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.Util.BestShotUtil;

/**
 * ヘルプ画面クラス
 *
 */
public class BestShotHelpView extends SurfaceView
						implements Runnable,SurfaceHolder.Callback { // Runnableを実装
	public int iDispWidth;					//画面の横幅
	public int iDispHeight;					//画面の縦幅
	public int iTopMargin;					//画面の上下マージン
	public double dDispScale;					//機種ごとの大きさの比率
	public int iMuVolume;					//音楽の音量
	public int iSeVolume;					//効果音の音量

	/**
	 * Only raised by taps and never reset here; pages 0 to 9 each have their own text, and every
	 * page from 10 on shows the final text and the cat banner.
	 */
	public int iPage = 0;					//現在表示しているページ数
    /**
     * drawMessage uses this as a running line index and post-increments it once per drawn line, so
     * it has to be 0 before each frame or the text moves down.
     */
    public int iLine = 0;					//現在の新たに表示される行数

	private Context context;				//画面コンテキスト

	private Paint p   = new Paint();    //画像呼び出し時のパラメータ
	/**
	 * Kept apart from p so that the colour and text size set in drawMessage do not affect bitmap
	 * drawing.
	 */
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Canvas canvas;              //キャンバスのセット

    private ImageUtil iuBgSpace;        //背景スペース画像エリア
    private ImageUtil iuBgImage;        //背景画像
    private ImageUtil iuNextButton;     //次画面移行ボタン画像
    private ImageUtil iuTitleButton;    //タイトルに戻るボタン画像
    private ImageUtil iuSc000;          //説明図画像
    private ImageUtil iuSc001;          //説明図画像
    private ImageUtil iuSc002;          //説明図画像
    private ImageUtil iuSc003;          //説明図画像
    private ImageUtil iuCat;            //猫バナー画像

	public BestShotHelpView(Context context) {
		super(context);
		setFocusable(true); // フォーカス取得
		getHolder().addCallback(this); // Callback設定
		this.context = context;			// コンテキスト取得
	}

    /**
     * runメソッド
     *
     */
	@Override
	public void run() { }


    /**
     * サーフェイス生成時の処理
     *
     */
	public void surfaceCreated(SurfaceHolder holder) {
		// The canvas is locked here only to measure it; if it is null, the width, height and scale
		// stay 0 and every later position is worked out from 0.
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

		//背景スペースの呼び込み
        iuBgSpace = new ImageUtil(context,R.drawable.bestshot_bg_space);

        //背景画像の呼び込み
        iuBgImage = new ImageUtil(context,R.drawable.bestshot_bg_help);
        // Splits the height left over by the help image, resized to the screen width, into equal
        // top and bottom margins; iDispHeight then becomes the image's own height.
        iTopMargin = (iDispHeight - iuBgImage.getResizeBitmapAdjust(iDispWidth, 0).getHeight())/2;
        iDispHeight -= iTopMargin*2;

        //次へ移行ボタンの設定
        iuNextButton = new ImageUtil(context,R.drawable.bestshot_img_alert_next_on);
        // The button's bitmap is replaced by a copy whose width is its native width times
        // dDispScale; if the screen width is twice STANDARD_SCALE_WIDTH, a 100-pixel button
        // becomes 200 pixels wide.
        iuNextButton.setBitmap (iuNextButton.getResizeBitmapAdjust ((int) (iuNextButton.getBitmap ().getWidth ()*dDispScale), 0));
        // The button sits 5 pixels in from the right edge and 5 above the help image's bottom.
        iuNextButton.setX(iDispWidth - 5 - iuNextButton.getBitmap().getWidth());
        iuNextButton.setY(iTopMargin + iDispHeight - 5 - iuNextButton.getBitmap().getHeight());

        //タイトルに戻るボタンの設定
        iuTitleButton = new ImageUtil(context,R.drawable.bestshot_btn_title_on);
        // The title button gets an extra factor of 1.5 and sits 5 pixels in from the right and 5
        // pixels below the top of the help image. With a scale of 1.0 and a 720-pixel screen, an
        // 80-pixel button becomes 120 wide and is placed at x = 720 - 5 - 120 = 595.
        iuTitleButton.setBitmap(iuTitleButton.getResizeBitmapAdjust ((int) (iuTitleButton.getBitmap ().getWidth ()*dDispScale*1.5), 0));
        iuTitleButton.setX(iDispWidth - 5 - iuTitleButton.getBitmap().getWidth());
        iuTitleButton.setY(iTopMargin + 5);

        //説明図の設定
        iuSc000 = new ImageUtil(context, R.drawable.sc000);
        // Each illustration is shrunk to a third of its scaled width and centred horizontally with
        // integer halves.
        iuSc000.setBitmap (iuSc000.getResizeBitmapAdjust ((int) (iuSc000.getBitmap ().getWidth ()*dDispScale/3), 0));
        iuSc000.setX(iDispWidth/2 - iuSc000.getBitmap().getWidth()/2);
        // All four illustrations and the cat share one top edge: 60 scaled pixels above the
        // vertical middle of the help image. With a margin of 160, an image height of 960 and a
        // scale of 1.0, that is 160 + 480 - 60 = 580.
        iuSc000.setY((int) (iTopMargin + iDispHeight/2 - dDispScale*60));

        iuSc001 = new ImageUtil(context, R.drawable.sc001);
        iuSc001.setBitmap (iuSc001.getResizeBitmapAdjust ((int) (iuSc001.getBitmap ().getWidth ()*dDispScale/3), 0));
        iuSc001.setX(iDispWidth/2 - iuSc001.getBitmap().getWidth()/2);
        iuSc001.setY((int) (iTopMargin + iDispHeight/2 - dDispScale*60));

        iuSc002 = new ImageUtil(context, R.drawable.sc002);
        iuSc002.setBitmap (iuSc002.getResizeBitmapAdjust ((int) (iuSc002.getBitmap ().getWidth ()*dDispScale/3), 0));
        iuSc002.setX(iDispWidth/2 - iuSc002.getBitmap().getWidth()/2);
        iuSc002.setY((int) (iTopMargin + iDispHeight/2 - dDispScale*60));

        iuSc003 = new ImageUtil(context, R.drawable.sc003);
        iuSc003.setBitmap (iuSc003.getResizeBitmapAdjust ((int) (iuSc003.getBitmap ().getWidth ()*dDispScale/3), 0));
        iuSc003.setX(iDispWidth/2 - iuSc003.getBitmap().getWidth()/2);
        iuSc003.setY((int) (iTopMargin + iDispHeight/2 - dDispScale*60));

        //猫（おしまい）アイコンの設定
        iuCat = new ImageUtil(context, R.drawable.cat);
        // Unlike the other images, the cat bitmap is not resized, so only its position follows the
        // screen size.
        iuCat.setX(iDispWidth/2 - iuCat.getBitmap().getWidth()/2);
        iuCat.setY((int) (iTopMargin + iDispHeight/2 - dDispScale*60));

	    // Runs with iPage and iLine at their field values, which are 0 on a new view, so page 0 is
	    // shown first.
	    drawBgAll();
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
		// Only ACTION_DOWN changes state; the other actions fall through to the default branch and
		// return true, so the gesture stays with this view.
		switch ( event.getAction() ) {
            //タッチ時処理
			case MotionEvent.ACTION_DOWN:
				/*タイトルに戻るボタン処理*/
				if (DecisionUtil.isInsideSquare((int) event.getX(), (int) event.getY(), iuTitleButton.getX(), iuTitleButton.getY(), iuTitleButton.getBitmap())) {
					((BestShotMainActivity)this.context).callTitleView();
				}
				/*猫バナータップ処理*/
				if(iPage >= 10 && DecisionUtil.isInsideSquare((int) event.getX(), (int)event.getY(), iuCat.getX(), iuCat.getY(), iuCat.getBitmap())){
					// The banner only responds once iPage is at least 10, the same condition under
					// which drawMessage draws it.
					Uri uri = Uri.parse("https://market.android.com/details?id=jp.co.tm.strayCat&feature=search_result");
					Intent intent = new Intent (Intent.ACTION_VIEW, uri);
                    // The view must be constructed with a BestShotMainActivity as its context, or
                    // this cast (and the one for the title button) throws ClassCastException.
                    BestShotMainActivity bsma = (BestShotMainActivity)this.context;
					bsma.startActivity(intent);
				}

                //ページを一つ進める
                iPage++;
                // Runs after any tap, on a button or not, and also after the title and banner
                // actions above. The next button is drawn but never hit-tested, so a tap anywhere
                // moves to the next page.
                iLine = 0;

				//画面の描写
				drawBgAll();

				break;

			//その他時処理
			default:
			       break;
		}

		return true; // イベント処理完了
	}

    /**
     * 画面全体描写処理
     *
     */
	public void drawBgAll() {
	    // The canvas is stored in the shared field because the three draw methods read it instead
	    // of taking it as a parameter.
	    canvas = getHolder().lockCanvas();

	    if (canvas != null) {
	    	drawBg ();		        //背景描写

	    	// The call order sets the layering: background first, then text and illustrations,
	    	// then the buttons on top.
	    	drawMessage();      //メインメッセージ表示
	    	drawButton();		    //ボタン描写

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

			// The help image is resized again on every frame at width iDispWidth and drawn at
			// iTopMargin, matching the size used to work out the margin.
			canvas.drawBitmap(iuBgImage.getResizeBitmapAdjust(iDispWidth,0) , 0 , iTopMargin , p);
        }
	}

	//画面遷移ボタン処理
	public void drawButton() {
		// The next and title buttons are drawn on every page, using the positions set in
		// surfaceCreated.
		if(canvas != null){
			//次へボタンの処理
			canvas.drawBitmap(iuNextButton.getBitmap(), iuNextButton.getX(), iuNextButton.getY(), p);
			//タイトルに戻るボタン処理
			canvas.drawBitmap(iuTitleButton.getBitmap(), iuTitleButton.getX(), iuTitleButton.getY(), p);
		}
	}

	//メッセージの描写処理
	public void drawMessage() {
		if (canvas != null) {
			//タイトル表示
			textPaint.setColor(Color.BLACK);
			// The heading size scales with the screen; at dDispScale 1.5 it is 45 pixels and is
			// drawn at x 427 and y iTopMargin + 345.
			textPaint.setTextSize((int) (30 * dDispScale));
            canvas.drawText("遊び方", (int) (285*dDispScale), (int) (iTopMargin+230*dDispScale), textPaint);

            // Exactly one branch runs per frame, chosen by iPage; page 4 reuses the page 3
            // illustration and page 5 draws no image.
            if(iPage == 0){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                // Line y is iTopMargin + 280 * scale + textSize * iLine. At scale 1.0 the four
                // lines of this page fall at 280, 300, 320 and 340 below the margin, and iLine
                // ends at 4.
                canvas.drawText("最初にターゲットが表示されます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("撮影が始まると、ターゲット画像は消えてしまうので、", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("しっかり覚えましょう。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("覚えたら、タップして次へ進みます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

                //説明画像の描写
                canvas.drawBitmap(iuSc000.getBitmap(), iuSc000.getX(), iuSc000.getY(), p);
            }else if(iPage == 1){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                canvas.drawText("撮影が始まるとターゲットが現れます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("自分が「ここだ！」と思う時に画面をタップします。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

                //説明画像の描写
                canvas.drawBitmap(iuSc001.getBitmap(), iuSc001.getX(), iuSc001.getY(), p);
            }else if(iPage == 2){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                canvas.drawText("撮影した写真が表示されます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("タップすると編集長が評価を行います。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

                //説明画像の描写
                canvas.drawBitmap(iuSc002.getBitmap(), iuSc002.getX(), iuSc002.getY(), p);
            }else if(iPage == 3){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                canvas.drawText("評価結果がよいほど、得点が上がります。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("ターゲットが写っていなかったり、遠すぎたりすると、", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("撮り直しになります。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

                //説明画像の描写
                canvas.drawBitmap(iuSc003.getBitmap(), iuSc003.getX(), iuSc003.getY(), p);
            }else if(iPage == 4){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                // Text starts at a tenth of the screen width, so lines wider than nine tenths of
                // the screen are drawn past the right edge.
                canvas.drawText("左下（編集長の前）に残りフィルム枚数が表示されます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("何度も失敗しているとクビになってしまいます。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("あなたはクビにならずにカメラマンの頂点に立てるかな？", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

                //説明画像の描写
                canvas.drawBitmap(iuSc003.getBitmap(), iuSc003.getX(), iuSc003.getY(), p);
            }else if(iPage == 5){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                // From this page on, only text is drawn unless iPage is at least 10.
                canvas.drawText("おしまい。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                canvas.drawText("右上のボタンからタイトルに戻ってね。", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);

            }else if(iPage == 6 || iPage == 7 || iPage == 8){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                // Pages 6, 7 and 8 show the same single line, so taps on them do not change the
                // picture.
                canvas.drawText("おしまいだってば！", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
            }else if(iPage == 9){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                // Page 9 is the last single-line page before the banner appears on the next tap.
                canvas.drawText("しつこいな、きみは！", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
            }else if(iPage >=10 ){
                //説明文の描写
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize((int) (20 * dDispScale));
                canvas.drawText("あ、そうそう、「みちねこ」もよろしく！", iDispWidth/10, (int) (iTopMargin+280*dDispScale + textPaint.getTextSize()*iLine++), textPaint);
                // Drawn on every page from 10 on, which matches the tap area checked in
                // onTouchEvent.
                canvas.drawBitmap(iuCat.getBitmap(), iuCat.getX(), iuCat.getY(), p);
            }
		}
	}
}
