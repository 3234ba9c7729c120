/*
 * Runs the game's menu screens inside one activity. The title, story-mode selection, settings,
 * ranking and help views are swapped in by the callXxxView methods; each one drops every view
 * reference, builds the new view and rebuilds the whole content layout with a fresh ad banner.
 * onCreate first checks the INTENT_KEY_RECALLMAIN extra: when it equals INTENT_VALUE_TRUE, the
 * activity finishes and goes straight to the play activity without creating the database or any
 * view. Otherwise createDatabase prepares the score table before the title view is shown. The
 * story and endless entries write the game mode and the full film count to the setting table.
 */
package jp.co.tm.bestShot.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.Util.BestShotUtil;
import jp.co.tm.bestShot.View.BestShotHelpView;
import jp.co.tm.bestShot.View.BestShotRankingView;
import jp.co.tm.bestShot.View.BestShotSettingView;
import jp.co.tm.bestShot.View.BestShotStoryView;
import jp.co.tm.bestShot.View.BestShotTitleView;

public class BestShotMainActivity extends Activity {
	
	//---- メイン画面になるアクティビティクラス ----//
	
	//DataBaseAccessクラス
	private BestShotScoreTblAccess dbaScore;
	private BestShotSettingTblAccess dbaSetting;
	
	// 各画面
	private BestShotTitleView viewTitle;
	private BestShotStoryView viewStory;
	private BestShotSettingView viewSetting;
	private BestShotRankingView viewRanking;
	private BestShotHelpView viewHelp;

	private Intent intent;
	// 定数
    private int INT_WC = LinearLayout.LayoutParams.WRAP_CONTENT; // 自身に合わせる    
    private int INT_FP = LinearLayout.LayoutParams.FILL_PARENT; // 親に合わせる
    
    // ---- 画面サイズ関連
    private double dDispScale;
	//メトリックスクラスのインスタンス作成
    DisplayMetrics displayMetrics = new DisplayMetrics();
    
    // ---- 画面サイズ設定関連
    private int iDispWidth;
    private int iDispHeight;
    
	// ---- AdMob関連
	private AdView adView;
	
	// ---- プレイ画面再開フラグ
	private int intRecall = 0;
	
	// ---- 作成 ---- //
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ActionBarの非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Fullscreenを設定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//インテントの取得
		intent = getIntent();
		if(intent != null){
			intRecall = intent.getIntExtra(BestShotUtil.INTENT_KEY_RECALLMAIN, BestShotUtil.INTENT_VALUE_FALSE);
			Log.v("debug", "intent = "+intRecall);
			
			if(intRecall == BestShotUtil.INTENT_VALUE_TRUE){//直でプレイ画面に行く
				Log.v("debug", "直でプレイ画面に戻る");
				this.callMainView();//プレイ画面へ
			}
		}
		
		// In the recall path dbaSetting and dbaScore stay null, so callStoryView and
		// callEndlessView depend on this branch having run.
		if(intRecall != BestShotUtil.INTENT_VALUE_TRUE){
			// DB作成
			createDatabase();
			
			// 画面の作成
			viewTitle = new BestShotTitleView(this);
			// ディスプレイ設定
			createDisplay(viewTitle);
		}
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
		// Releases whichever banner createDisplay created last.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	// DBのセットアップ
	private void createDatabase(){
		
		dbaSetting = new BestShotSettingTblAccess(this.getApplicationContext());
		dbaScore = new BestShotScoreTblAccess(this.getApplicationContext());

		// テーブルの作成
		dbaScore.createTable();
		dbaScore.readDatabase();
		
		// A null or empty ranking list means a first run. Ranks "01" to "10" are then seeded with
		// score "0", stage "0" and the default name value, which gives the clear screen's
		// updateRecord the ten rows it writes back.
		if(dbaScore.listRankingScore == null || dbaScore.listRankingScore.size() == 0){//--- レコードが無い場合は生成する
			dbaScore.writeDatabase("01", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("02", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("03", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("04", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("05", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("06", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("07", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("08", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("09", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
			dbaScore.writeDatabase("10", "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "0");
		}
		// Runs on every start that reaches createDatabase, even when ranking rows already exist,
		// and resets the DBSCORE_RANK_00 row to score "0" with "1" as its last value.
		dbaScore.writeDatabase(BestShotUtil.DBSCORE_RANK_00, "0", BestShotUtil.DBSCORE_COLUMN_NAMEVAL_DEFAULT, "1");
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
		// The banner of the screen that this one replaces goes with it.
		if (adView != null) {
			adView.destroy();
		}
	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    // The banner size in pixels is AdSize.BANNER scaled by scaledDensity: 320x50 at
	    // scaledDensity 1.5 gives 480x75.
	    llAdmob.addView(adView, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
	    AdRequest request = new AdRequest();
		adView.loadAd(request);		
		llAdv.addView(llAdmob, new LinearLayout.LayoutParams((int)(AdSize.BANNER.getWidth()*displayMetrics.scaledDensity), (int)(AdSize.BANNER.getHeight()*displayMetrics.scaledDensity)));
		
		tblTop.addView(llAdv, new LinearLayout.LayoutParams(INT_WC, INT_WC));
		

		// ビュー表示領域
		TableLayout tblBtm = new TableLayout(this);
		tblBtm.setGravity(Gravity.CENTER);
		
		// The screen view fills the display width and the height left after the 50-unit banner
		// band: 800 - 75 = 725 pixels at scaledDensity 1.5.
		tblBtm.addView(v, new LinearLayout.LayoutParams(iDispWidth, iDispHeight - (int)(50.0F*displayMetrics.scaledDensity)));
        
		// ++++ 設定
		tblAll.addView(tblTop, new LinearLayout.LayoutParams(INT_WC, INT_WC));
		tblAll.addView(tblBtm, new LinearLayout.LayoutParams(INT_FP, INT_FP));
		
		// setContentView replaces the previous screen's whole layout tree, including its banner,
		// with the one just built.
		setContentView(tblAll);
	}
	
    // ---- 次画面呼び出しボタン：タイトル画面
	public void callTitleView() {
		
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;

		viewTitle = new BestShotTitleView(this);
		
		createDisplay(viewTitle);
	}
	
    // ---- 次画面呼び出しボタン：ストーリーモード選択画面
	public void callStoryView() {
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;
		
		// Story mode is selected by switching the endless setting off, and the film count is reset
		// to FILM_COUNT_MAX. Unlike callEndlessView, this only shows the story view and does not
		// start play.
		dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_ENDLESS, BestShotUtil.DBSETTING_VAL_OFF);//ストーリーモードをセットする
		
		// 保有フィルム数3をセット
		dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_FILM, String.valueOf(BestShotUtil.FILM_COUNT_MAX));
		
		viewStory = new BestShotStoryView(this);
		
		createDisplay(viewStory);
	}

	///  画面呼び出しボタン：プレイ画面
	public void callMainView() {

		//--- この画面を終了する
		this.finish();
		
		intent = new Intent();
		intent.setClassName(getPackageName(), BestShotUtil.ACTIVITY_PLAY);
		startActivityForResult(intent, 0);
	}
	
    // ---- 次画面呼び出しボタン：設定画面
	public void callSettingView() {
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;

		viewSetting = new BestShotSettingView(this);
		
		createDisplay(viewSetting);
	}

    // ---- 次画面呼び出しボタン：ランキング画面
	public void callRankingView() {
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;
		
		viewRanking = new BestShotRankingView(this);
		
		createDisplay(viewRanking);
	}
	
    // ---- 次画面呼び出しボタン：ヘルプ画面
	public void callHelpView() {
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;
		
		viewHelp = new BestShotHelpView(this);
		
		createDisplay(viewHelp);
	}

    // ---- 次画面呼び出しボタン：エンドレス画面
	public void callEndlessView() {
		// 各Viewの開放
		viewTitle = null;
		viewStory = null;
		viewSetting = null;
		viewRanking = null;
		viewHelp = null;
		
		// Unlike callMainView, this does not finish the menu activity, so it stays beneath the
		// play activity with its layout still set.
		dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_ENDLESS, BestShotUtil.DBSETTING_VAL_ON);//エンドレスモードをセットする
		
		// 保有フィルム数3をセット
		dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_FILM, String.valueOf(BestShotUtil.FILM_COUNT_MAX));
		
		intent = new Intent();
		intent.setClassName(getPackageName(), BestShotUtil.ACTIVITY_PLAY);
		startActivityForResult(intent, 0);
	}
	
}
