/*
 * Draws the title menu on a SurfaceView and routes taps to the host activity's screens.
 * surfaceCreated measures the canvas, reads the settings table and loads the space and title
 * backgrounds. It then scales five buttons, lays them out against the centered title image and
 * paints one frame through drawBgAll. drawBgAll locks the canvas into the shared field for drawBg
 * and drawBtn, then posts it. Viewloadflg stays false until that setup ends, so earlier touches
 * are ignored. A finger lift inside a button recycles every bitmap and asks the
 * BestShotMainActivity context for the matching screen. The endless button reacts only when the
 * settings report a clear.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.tm.Common.Image.DecisionUtil;
import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.Util.BestShotUtil;

//******************************************************************************
//  タイトル画面描画クラス
//******************************************************************************
public class BestShotTitleView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

	//********************************************
	// メンバ変数
	//********************************************
	private Canvas canvas;

	// 画像
	private ImageUtil iuBgSpace;
	private ImageUtil iuBgTitle;
	private ImageUtil iuBtnMain;
	private ImageUtil iuBtnSetting;
	private ImageUtil iuBtnRanking;
	private ImageUtil iuBtnHelp;
	/**
	 * Holds the on or off artwork, chosen from the settings clear flag.
	 */
	private ImageUtil iuBtnEndless;
	
	// DAクラス
	private BestShotSettingTblAccess daSetting;
	
	// 状態フラグ
	private boolean Viewloadflg = false;	// View読み込み完了フラグ
		
	// 音量
	public int iMuVolume;
	public int iSeVolume;
	
	// 画面解像度
	public int iDispWidth;
	public int iDispHeight;
	/**
	 * Gap above the width-fitted title image that centers it vertically; every button's y position
	 * includes it.
	 */
	public int iTopMargin;
	public double dDispScale;
	
	// ペイントクラス
	private Paint p = new Paint();
	
	private Context context;

	//*****************************************************
	// コンストラクタ
	//*****************************************************
	public BestShotTitleView(Context context) {
		super(context);
		setFocusable(true);
		getHolder().addCallback(this);
		this.context = context;
	}

	//*****************************************************
	// 表示初期化時呼び出し
	//*****************************************************
	public void surfaceCreated(SurfaceHolder holder) {

		// Cleared first so that a touch during re-creation is ignored until the new bitmaps exist.
		Viewloadflg = false;
		// 描画対象のキャンバスを作成
		canvas = getHolder().lockCanvas();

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
		
		

		// データーベース読み込みクラス初期化
		daSetting = new BestShotSettingTblAccess(context.getApplicationContext());
		// DB読み込み
		daSetting.readDatabase();
	
		
		
		// 宇宙背景
		iuBgSpace = new ImageUtil(context, R.drawable.bestshot_bg_space);
		iuBgTitle = new ImageUtil(context, R.drawable.bestshot_bg_title);
		iTopMargin = (iDispHeight - iuBgTitle.getResizeBitmapAdjust(iDispWidth, 0).getHeight()) / 2;
		// After this iDispHeight is the fitted title image height, so iTopMargin + iDispHeight/2
		// below is the vertical middle of the title image.
		iDispHeight -= (iTopMargin * 2);

		// メインボタン
		iuBtnMain = new ImageUtil(context, R.drawable.bestshot_btn_main_on);
		// Buttons are enlarged to 1.5 times the display scale of their own width; e.g. a 200 px
		// button at scale 1.5 becomes 450 px wide. The x position is a tenth of that new width
		// from the left edge.
		iuBtnMain.setBitmap(iuBtnMain.getResizeBitmapAdjust((int)(iuBtnMain.getBitmap().getWidth() * dDispScale * 1.5), 0));
		iuBtnMain.setX(iuBtnMain.getBitmap().getWidth() / 10);
		iuBtnMain.setY(iTopMargin + iDispHeight/2);
		
		// 設定ボタン
		iuBtnSetting = new ImageUtil(context, R.drawable.bestshot_btn_setting_on);
		iuBtnSetting.setBitmap(iuBtnSetting.getResizeBitmapAdjust((int)(iuBtnSetting.getBitmap().getWidth() * dDispScale * 1.5), 0));
		iuBtnSetting.setX(iuBtnSetting.getBitmap().getWidth() / 10);
		// Rows step by 1.2 times the main button height using integer division. A 105 px main
		// button gives 105/10*12 = 120, so setting, help and endless sit 120, 240 and 360 px below
		// the main button.
		iuBtnSetting.setY(iTopMargin + iDispHeight/2 + (iuBtnMain.getBitmap().getHeight() / 10 * 12 ));
		
		
		// ヘルプボタン
		iuBtnHelp = new ImageUtil(context, R.drawable.bestshot_btn_help_on);
		iuBtnHelp.setBitmap(iuBtnHelp.getResizeBitmapAdjust((int)(iuBtnHelp.getBitmap().getWidth() * dDispScale * 1.5), 0));
		iuBtnHelp.setX(iuBtnHelp.getBitmap().getWidth() / 10);
		iuBtnHelp.setY(iTopMargin + iDispHeight/2 + (iuBtnMain.getBitmap().getHeight() / 10 * 24));
		
		// エンドレスボタン
		if(daSetting.flgClear){
			// readDatabase ran just above, so flgClear holds the stored value when the artwork is
			// picked.
			iuBtnEndless = new ImageUtil(context, R.drawable.bestshot_btn_endless_on);
		} else {
			iuBtnEndless = new ImageUtil(context, R.drawable.bestshot_btn_endless_off);
		}
		iuBtnEndless.setBitmap(iuBtnEndless.getResizeBitmapAdjust((int)(iuBtnEndless.getBitmap().getWidth() * dDispScale * 1.5), 0));
		iuBtnEndless.setX(iuBtnEndless.getBitmap().getWidth() / 10);
		iuBtnEndless.setY(iTopMargin + iDispHeight/2 + (iuBtnMain.getBitmap().getHeight() / 10 * 36));
		
		// ランキングボタン
		iuBtnRanking = new ImageUtil(context, R.drawable.bestshot_btn_ranking_on);
		iuBtnRanking.setBitmap(iuBtnRanking.getResizeBitmapAdjust((int)(iuBtnRanking.getBitmap().getWidth() * dDispScale * 1.5), 0));
		// Ranking sits at the bottom-right of the title image, inset by a tenth of its own width
		// and height.
		iuBtnRanking.setX(iDispWidth - (iuBtnRanking.getBitmap().getWidth() / 10 * 11));
		iuBtnRanking.setY(iDispHeight - (iuBtnRanking.getBitmap().getHeight() / 10 * 11) + iTopMargin);
		

		// 背景を描画
		drawBgAll(false);
		
		// Touches are accepted only from here on.
		Viewloadflg = true;

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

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
		// メインアクティビティ
		BestShotMainActivity activity;

		switch (event.getAction()) {

		// Only a finger lift acts; all other actions are consumed without effect.
		case MotionEvent.ACTION_UP:
			
			if(Viewloadflg){

			
				// Buttons are tested in the order main, setting, ranking, help, endless, and the
				// first hit wins. Each path recycles the bitmaps before asking the activity for
				// the next screen, so this view must not draw or hit-test again afterwards.
				activity = (BestShotMainActivity)context;
				
				// メインボタンが押されたら
				if(DecisionUtil.isInsideSquare((int)event.getX(), (int)event.getY(),iuBtnMain.getX(), iuBtnMain.getY(), iuBtnMain.getBitmap())){
					
					// ストーリーを表示
					releaseAll();
					activity.callStoryView();
	
				} else
				// 設定ボタンが押されたら
				if(DecisionUtil.isInsideSquare((int)event.getX(), (int)event.getY(),iuBtnSetting.getX(), iuBtnSetting.getY(), iuBtnSetting.getBitmap())){
	
					// 設定画面を表示
					releaseAll();
					activity.callSettingView();
	
				} else
				// ランキングボタンが押されたら
				if(DecisionUtil.isInsideSquare((int)event.getX(), (int)event.getY(),iuBtnRanking.getX(), iuBtnRanking.getY(), iuBtnRanking.getBitmap())){
					
					// ランキング画面を表示
					releaseAll();
					activity.callRankingView();
						
					
				} else
				// ヘルプボタンが押されたら
				if(DecisionUtil.isInsideSquare((int)event.getX(), (int)event.getY(),iuBtnHelp.getX(), iuBtnHelp.getY(), iuBtnHelp.getBitmap())){
					
					// ヘルプ画面を表示
					releaseAll();
					activity.callHelpView();
					
				} else
				// エンドレスモードボタンが押されたら
				if(daSetting.flgClear){
					// This hit test runs only when the clear flag is set, so the off artwork is
					// drawn but never reacts.
					if(DecisionUtil.isInsideSquare((int)event.getX(), (int)event.getY(),iuBtnEndless.getX(), iuBtnEndless.getY(), iuBtnEndless.getBitmap())){
						
						// エンドレスモードを表示
						releaseAll();
						activity.callEndlessView();
						// Unlike the other paths, the endless path also finishes the activity
						// after requesting the endless view.
						activity.finish();
							
					}
				 }
				
			}
			break;
		}

		return true;
	}
	
	// 背景ｙとボタンを再度表示するための一連の処理を行う
	public void drawBgAll(boolean flg) {

		// If lockCanvas returns null because the surface is unavailable, nothing is drawn or
		// posted.
		canvas = getHolder().lockCanvas();

		if (canvas != null) {

			// 背景
			drawBg();

			// 各ボタンの描画
			drawBtn();

			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}

	}

	// 背景を描画
	public void drawBg() {

		if (canvas != null) {
			
			// 背景描画
			canvas.drawBitmap(iuBgSpace.getBitmap(), 0, 0, p);
			// The title image is resized to the full width on each draw and drawn at iTopMargin,
			// matching the layout math in surfaceCreated.
			canvas.drawBitmap(iuBgTitle.getResizeBitmapAdjust(iDispWidth, 0), 0, iTopMargin, p);
		
		
		}

	}
	
	// 各ボタンを描画
	public void drawBtn() {

		if (canvas != null) {

			// 各ボタンを配置
			canvas.drawBitmap(iuBtnMain.getBitmap(), iuBtnMain.getX(), iuBtnMain.getY(), p);
			canvas.drawBitmap(iuBtnSetting.getBitmap(), iuBtnSetting.getX(), iuBtnSetting.getY(), p);
			canvas.drawBitmap(iuBtnHelp.getBitmap(), iuBtnHelp.getX(), iuBtnHelp.getY(), p);
			canvas.drawBitmap(iuBtnEndless.getBitmap(), iuBtnEndless.getX(), iuBtnEndless.getY(), p);
			canvas.drawBitmap(iuBtnRanking.getBitmap(), iuBtnRanking.getX(), iuBtnRanking.getY(), p);
			
		}

	}
	
	//*****************************************************
	// リソースの開放
	//*****************************************************
	private void releaseAll(){
		// Every loaded bitmap is recycled and every reference nulled, so any later draw or hit
		// test on this view would find null images.
		if(iuBgSpace != null && iuBgSpace.getBitmap() != null) iuBgSpace.getBitmap().recycle();
		if(iuBgTitle != null && iuBgTitle.getBitmap() != null) iuBgTitle.getBitmap().recycle();
		if(iuBtnMain != null && iuBtnMain.getBitmap() != null) iuBtnMain.getBitmap().recycle();
		if(iuBtnSetting != null && iuBtnSetting.getBitmap() != null) iuBtnSetting.getBitmap().recycle();
		if(iuBtnRanking != null && iuBtnRanking.getBitmap() != null) iuBtnRanking.getBitmap().recycle();
		if(iuBtnHelp != null && iuBtnHelp.getBitmap() != null) iuBtnHelp.getBitmap().recycle();
		if(iuBtnEndless != null && iuBtnEndless.getBitmap() != null) iuBtnEndless.getBitmap().recycle();
		
		iuBgSpace = null;
		iuBgTitle = null;
		iuBtnMain = null;
		iuBtnSetting = null;
		iuBtnRanking = null;
		iuBtnHelp = null;
		iuBtnEndless = null;
	}
	

	
}
