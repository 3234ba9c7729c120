/*
 * Shows a logo bitmap centered on a full-screen white layout, sized from the screen dimensions,
 * then opens BestShotMainActivity. onCreate builds the view and posts a logoHandler on a Handler.
 * After INT_DISPLAY_TIME, its run starts a fade-out on the shared ivwLogo field. The same object
 * is the animation listener, so when the fade ends it starts the main screen and finishes this
 * one.
 */
package jp.co.tm.Common.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.Util.BestShotUtil;

/**
 *
 * ロゴ表示画面クラス
 *
 */
public class StartLogoActivity extends Activity {

	/** ロゴ表示時間 */
	private static final int INT_DISPLAY_TIME = 1000;

	/** ロゴフェードアウト時間 */
	private static final int INT_FADE_OUT_TIME = 1500;

	/** ロゴ画像 */
	private ImageView ivwLogo;

	/**
	 * 画面生成時処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and the fullscreen flag are requested first because they must be set
		// before setContentView below.
		try {

			//--- 画面設定 ---//
			// タイトル非表示
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// ステータスバーの非表示
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Displayオブジェクトを取得
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();

			// スクリーンの幅を取得
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);

			// スクリーンサイズ情報
			int intScreenWidth = display.getWidth();	// 画面幅
			int intScreenHeight = display.getHeight();	// 画面高さ

			//--- 割合取得 ---//
			double dblRatio = calcScreenRatio(intScreenWidth, intScreenHeight, BestShotUtil.STANDARD_SCALE_WIDTH, BestShotUtil.STANDARD_SCALE_HEIGHT);

			//--- レイアウト ---//
			// レイアウトマネージャ
			LinearLayout layoutLogo = new LinearLayout(this);
			layoutLogo.setOrientation(LinearLayout.VERTICAL);
			layoutLogo.setGravity(Gravity.CENTER);	// 中央
			layoutLogo.setBackgroundColor(Color.WHITE);	// 背景色：白

			// イメージ画像
			Bitmap bmpLogo = BitmapFactory.decodeResource(getResources(), R.drawable.tm_logo);
			ivwLogo = new ImageView(this);
			// Caps the logo height at 30/86 of the screen height times the ratio; e.g. height 1920
			// with ratio 2.25 gives 1506 px. setAdjustViewBounds(true) lets this cap take effect
			// while the image keeps its aspect ratio.
			ivwLogo.setMaxHeight((int)(intScreenHeight * dblRatio * 30.0 / 86.0));
			ivwLogo.setAdjustViewBounds(true);
			ivwLogo.setBackgroundColor(Color.WHITE);	// 背景色：白
			ivwLogo.setImageBitmap(bmpLogo);

			// レイアウトに追加
			layoutLogo.addView(ivwLogo);

			// 画面設定--------------------------------------------------------------------------------------------------
			this.setContentView(layoutLogo);


			// ロゴ表示タイムアウト
			Handler handler = new Handler();
			// The Handler is bound to the UI thread's looper, so logoHandler.run executes there
			// once 1000 ms have passed.
			handler.postDelayed(new logoHandler(), INT_DISPLAY_TIME);

		} catch (Exception e) {
			// Failures are only logged; if one happens before the post above, no fade or screen
			// change is ever scheduled.
			Log.v("startLogoActivity", "method : onCreate() - Exception : " + e.getMessage());
		}
	}

	/**
	 *
	 * 画面サイズ割合計算処理メソッド
	 *
	 * @param gameAreaWidth
	 * @param gameAreaHeight
	 * @param baseWidth
	 * @param baseHeight
	 * @return
	 */
	private double calcScreenRatio(int gameAreaWidth, int gameAreaHeight, int baseWidth, int baseHeight) {
		double ratio;
		double ratioW = (double)gameAreaWidth / (double)baseWidth;// 最大の幅　÷　基準の幅
		double ratioH = (double)gameAreaHeight / (double)baseHeight;// 最大の高さ　÷　基準の高さ
		// Picks the smaller scale factor so content scaled by it fits both dimensions; e.g.
		// 1080x1920 against 480x800 gives 2.25 and 2.4, and 2.25 is returned.
		if (ratioW <= ratioH) {
			ratio = ratioW;
		} else {
			ratio = ratioH;
		}
		return ratio;
	}

	/**
	 *
	 * ロゴ表示ハンドラクラス
	 *
	 */
	class logoHandler implements Runnable, Animation.AnimationListener {

		/**
		 * 処理
		 */
		public void run() {
			try {
				// フェードアウト
				AlphaAnimation alphaFadeOut = new AlphaAnimation(1,0);
				alphaFadeOut.setDuration(INT_FADE_OUT_TIME);
				alphaFadeOut.setAnimationListener(this);
				// Keeps the logo at alpha 0 after the fade so it does not flash back before the
				// next screen appears.
				alphaFadeOut.setFillAfter(true);
				ivwLogo.startAnimation(alphaFadeOut);

			} catch (Exception e) {
				Log.v("startLogoActivity$logoHandler", "method : run() - Exception : " + e.getMessage());
			}
		}

		public void onAnimationEnd(Animation anime) {
			//メイン画面へ
			Intent intent = new Intent(getApplication(), BestShotMainActivity.class);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so Back from the main screen does
			// not return to the logo.
			finish();
		}
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
	}
}
