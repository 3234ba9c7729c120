/*
 * Hosts the play screen. onCreate creates a BestShotMainView and places it under an ad banner,
 * using the same layout as the menu and clear screens. On destroy the banner is released, and
 * cleanupView walks the view tree found by the PlayView id, clearing the image and seek-bar
 * drawables it reaches so those views no longer hold their images.
 */
package jp.co.tm.bestShot.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.View.BestShotMainView;

public class BestShotPlayActivity extends Activity{
	
	//---- プレイ画面になるアクティビティクラス ----//
	
	private BestShotMainView viewMain;
	
	private Intent intent;
	
	// ---- AdMob関連
	private AdView adView;	
	
	// 定数
    private int INT_WC = LinearLayout.LayoutParams.WRAP_CONTENT; // 自身に合わせる    
    private int INT_FP = LinearLayout.LayoutParams.FILL_PARENT; // 親に合わせる
    
    // ---- 画面サイズ設定関連
    private int iDispWidth;
    private int iDispHeight;  
	//メトリックスクラスのインスタンス作成
    DisplayMetrics displayMetrics = new DisplayMetrics();
	
	// ---- 作成 ---- //
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ActionBarの非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ステータスバーの非表示(Fullscreenを設定)
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// ビュー作成
		viewMain = new BestShotMainView(this);
		// ディスプレイ設定
		createDisplay(viewMain);
	}
	

	///// 画面がタッチされた時の処理
	public void onClick(View v) {
	}
    

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Runs after super.onDestroy. If no view carries the PlayView id, findViewById returns
		// null and cleanupView does nothing, because instanceof is false for null.
		cleanupView(findViewById(R.id.PlayView));
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	// ビュー配下の画像参照を解放する
	public static final void cleanupView(View view) {
	    // ImageButton is a subclass of ImageView, so both branches clear the same image drawable;
	    // a SeekBar loses both its progress and its thumb drawables.
	    if (view instanceof ImageButton) {
	        ImageButton ib = ((ImageButton) view);
	        ib.setImageDrawable(null);
	    } else if (view instanceof ImageView) {
	        ImageView iv = (ImageView) view;
	        iv.setImageDrawable(null);
	    } else if (view instanceof SeekBar) {
	    	SeekBar sb = (SeekBar) view;
	    	sb.setProgressDrawable(null);
	    	sb.setThumb(null);
	    }

	    // The recursion goes depth-first through every child, so each drawable-holding view at any
	    // depth under the root is cleared, and views of other types are left as they are.
	    if ( view instanceof ViewGroup ) {
	        ViewGroup vg = (ViewGroup) view;
	        int size = vg.getChildCount();

	        for (int i = 0; i < size; ++i ) {
	            cleanupView(vg.getChildAt(i));
	        }

	        return;
	    }
	}
	
	// 画面作成
	private void createDisplay(View v){
		// ++++ レイアウト設定
		// ---- 画面サイズの取得
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        iDispWidth = disp.getWidth();
        iDispHeight = disp.getHeight();
        
        disp.getMetrics(displayMetrics);
        
        // 最上位レイアウト
		TableLayout tblAll = new TableLayout(this);
		
		// トップレイアウト
		TableLayout tblTop = new TableLayout(this);
		
		// 広告表示（横向きレイアウトにする）
		LinearLayout llAdv = new LinearLayout(this);
		llAdv.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout llAdmob = new LinearLayout(this);
	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    // The banner size in pixels is AdSize.BANNER scaled by scaledDensity: 320x50 at
	    // scaledDensity 3.0 gives 960x150.
	    llAdmob.addView(adView, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
	    AdRequest request = new AdRequest();
		adView.loadAd(request);		
		llAdv.addView(llAdmob, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
		
		tblTop.addView(llAdv, new LinearLayout.LayoutParams(INT_WC, INT_WC));
		

		// ビュー表示領域
		TableLayout tblBtm = new TableLayout(this);
		tblBtm.setGravity(Gravity.CENTER);

		// The play view gets the full width and the display height minus the 50-unit banner band:
		// 1920 - 150 = 1770 pixels at scaledDensity 3.0.
		tblBtm.addView(v, new LinearLayout.LayoutParams(iDispWidth, iDispHeight - (int)(50.0F*displayMetrics.scaledDensity)));
        
		// ++++ 設定
		tblAll.addView(tblTop, new LinearLayout.LayoutParams(INT_WC, INT_WC));
		tblAll.addView(tblBtm, new LinearLayout.LayoutParams(INT_FP, INT_FP));
		
		// ++++ 画面設定
		setContentView(tblAll);
	}
	
}
