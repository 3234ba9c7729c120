/*
 * Shows the end-of-game screen. On creation it loads the score and setting tables and reads the
 * launching intent to decide whether the game was cleared. A cleared run, or a non-cleared run in
 * endless mode, merges the current score and stage into the top-ten ranking through updateRecord,
 * and a cleared run also stores the clear flag in the setting table. createDisplay then stacks an
 * ad banner above the clear view, so the view's flgClear is already set when it is shown.
 * onDestroy releases that banner.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.Util.BestShotUtil;
import jp.co.tm.bestShot.View.BestShotClearView;

public class BestShotClearActivity extends Activity{
	
	//---- クリア画面になるアクティビティクラス ----//
	
	// ---- データベースアクセスクラス
	private BestShotScoreTblAccess dbaScore;
	private BestShotSettingTblAccess dbaSetting;
    
	private BestShotClearView viewClear;
	/**
	 * Score and stage of the run just ended, parsed from the score table's current-run strings; a
	 * null or empty string counts as 0, and a non-numeric one makes Integer.parseInt throw.
	 */
	private int intScore;
	private int intStage;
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

		//Fullscreenを設定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// DBクラス作成
		dbaScore = new BestShotScoreTblAccess(this);
		// DB読込み
		dbaScore.readDatabase();
		dbaSetting = new BestShotSettingTblAccess(this.getApplicationContext());
		dbaSetting.readDatabase();
				
		// ビュー作成
		viewClear = new BestShotClearView(this);
		
		//-- インテントを取得する
		intent = getIntent();
		if(intent != null){
			// A missing extra reads as INTENT_VALUE_FALSE, so starting this screen without the
			// clear key is handled as a game that was not cleared.
			if(intent.getIntExtra(BestShotUtil.INTENT_KEY_CLEAR, BestShotUtil.INTENT_VALUE_FALSE) == BestShotUtil.INTENT_VALUE_FALSE){//--- クリアしていない
				viewClear.flgClear = false;
				
				// Outside endless mode a non-cleared run leaves the ranking untouched, and
				// intScore and intStage stay 0.
				if(dbaSetting.flgEndless == true){//--- エンドレスモードの場合は、記録の更新
					if(dbaScore.strNowScore != null && !dbaScore.strNowScore.equals("")){
						intScore = Integer.parseInt(dbaScore.strNowScore);
					}else{
						intScore = 0;
					}
					if(dbaScore.strNowStage != null && !dbaScore.strNowStage.equals("")){
						intStage = Integer.parseInt(dbaScore.strNowStage);
					}else{
						intStage = 0;
					}
					// 記録更新
					this.updateRecord();					
				}
			}else{//--- クリアしている
				viewClear.flgClear = true;
				
				// 記録の更新
				if(dbaScore.strNowScore != null && !dbaScore.strNowScore.equals("")){
					intScore = Integer.parseInt(dbaScore.strNowScore);
				}else{
					intScore = 0;
				}
				if(dbaScore.strNowStage != null && !dbaScore.strNowStage.equals("")){
					intStage = Integer.parseInt(dbaScore.strNowStage);
				}else{
					intStage = 0;
				}				
				this.updateRecord();
				
				// クリアしたフラグを立てる
				dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_CLEAR, BestShotUtil.DBSETTING_VAL_ON);
			}
		}
		
		// ディスプレイ設定
		createDisplay(viewClear);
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
		// Releases the banner that createDisplay built for this screen.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	// 画面作成
	private void createDisplay(View v){
		// ---- 画面サイズの取得
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        iDispWidth = disp.getWidth();
        iDispHeight = disp.getHeight();
        
        disp.getMetrics(displayMetrics);
        
        // ---- レイアウト設定
        // 最上位レイアウト
		TableLayout tblAll = new TableLayout(this);
		
		// トップレイアウト
		TableLayout tblTop = new TableLayout(this);
		
		// 広告表示（横向きレイアウトにする）
		LinearLayout llAdv = new LinearLayout(this);
		llAdv.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout llAdmob = new LinearLayout(this);
	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    // The banner is sized in pixels by scaling the AdSize.BANNER dimensions by scaledDensity:
	    // 320x50 at scaledDensity 2.0 gives 640x100.
	    llAdmob.addView(adView, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
	    AdRequest request = new AdRequest();
		adView.loadAd(request);		
		llAdv.addView(llAdmob, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
		
		tblTop.addView(llAdv, new LinearLayout.LayoutParams(INT_WC, INT_WC));
				
		// ビュー表示領域
		TableLayout tblBtm = new TableLayout(this);
		tblBtm.setGravity(Gravity.CENTER);

		// The clear view gets the full display width and the display height minus the 50-unit
		// banner band: a 1280-pixel-high display at scaledDensity 2.0 leaves 1280 - 100 = 1180.
		tblBtm.addView(v, new LinearLayout.LayoutParams(iDispWidth, iDispHeight - (int)(50.0F*displayMetrics.scaledDensity)));

        
		// ++++ 設定
		tblAll.addView(tblTop, new LinearLayout.LayoutParams(INT_WC, INT_WC));
		tblAll.addView(tblBtm, new LinearLayout.LayoutParams(INT_FP, INT_FP));		
		setContentView(tblAll);		
	}
	
	// 記録を更新する
	public void updateRecord(){
		
		ArrayList<String[]> listTmp = new ArrayList<String[]>();
		boolean flgUpdate = true;
		
		// DBから全データを取得する
		dbaScore.readDatabase();
		
		//---- 現在の記録を該当する順位の位置に挿入する
		for(int i=0; i<dbaScore.listRankingScore.size(); i++){
			// flgUpdate makes the current run go in only once, ahead of the first row whose score
			// is less than or equal to it, so a tie ranks above the older entry. For example, rows
			// 500, 300, 100 with intScore 300 become 500, 300 (new), 300, 100. A score lower than
			// every row is never inserted.
			if((Integer.parseInt(dbaScore.listRankingScore.get(i)[0])) <= intScore && flgUpdate == true){//--- その順位の点数が、現在の点数より小さい or 同じ場合は追加
				String[] strtmp = {String.valueOf(intScore), String.valueOf(intStage)};//{score, stage}
				listTmp.add(strtmp);	
				flgUpdate = false;
			}
			listTmp.add(dbaScore.listRankingScore.get(i));//{score, stage}
		}
		
		//---- レコードの更新
		for(int j=0; j<10; j++){
			// Only the first ten entries are written back, so an insertion pushes the old tenth
			// row out. listTmp must hold at least ten entries, and every row, old ones included,
			// is written with the DBSCORE_COLUMN_NAMEVAL_USER name value.
			dbaScore.writeDatabase(BestShotUtil.DBSCORE_RANK[j], listTmp.get(j)[0], BestShotUtil.DBSCORE_COLUMN_NAMEVAL_USER, listTmp.get(j)[1]);
		}
	}
	
	
}
