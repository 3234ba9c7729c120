/*
 * Holds the game's shared constants: screen scale, film and stage limits, play-mode codes,
 * director messages, rank thresholds, drawable lists, activity and intent names, and database
 * table, column and key names. It also provides getTalking, which turns a comma-separated message
 * into the successive frames of a character-by-character reveal. The rank and director drawable
 * arrays list their entries in the same order as the matching *_KIND constants (0 to 4), so the
 * two must be changed together.
 */
package jp.co.tm.bestShot.Util;

import jp.co.tm.app0006bestShot.R;

public class BestShotUtil {

	/* 基本　>>*/
	//文字列
	public static final String STR_COMMA				= ",";
	//デバイス座標固定スケール
	public static final int STANDARD_SCALE_WIDTH		= 640;
	public static final int STANDARD_SCALE_HEIGHT		= 860;
	//フィルム枚数
	public static final int FILM_COUNT_MAX           	= 3;
	public static final int FILM_COUNT_ZERO           	= 0;

	//画像ID(フィルム残枚数画像リスト)
	public static final int[] FILM_IMAGE = new int[]{
		R.drawable.bestshot_img_shot_count_number1,
		R.drawable.bestshot_img_shot_count_number2,
		R.drawable.bestshot_img_shot_count_number3};

	//ステージ最大数
	public static final int STAGE_COUNT_MAX				= 10;
	public static final int MAX_STAGE_LAYER				= 5;

	//プレイアクティビティ(Handlerから呼び出し)
	public static final int MODE_LOADING				= 10;	//ローディング
	public static final int MODE_DISPTARGET				= 20;	//ターゲット表示～撮影待ち
	public static final int MODE_PLAYING				= 30;	//プレイ中
	public static final int MODE_TAKING					= 40;	//撮影中(コマ泣き中) セレクター表示～変化完了をチェック
	public static final int MODE_EVALUATE				= 50;	//評価表示
	public static final int MODE_EVALUATE_WAIT			= 60;	//評価表示でＯＫ待ちの状態
	public static final int MODE_BAD_END				= 70;	//ゲームオーバー
	public static final int MODE_EXCESS_END				= 71;	//フィルムオーバー
	public static final int MODE_HAPPY_END				= 80;	//ゲームクリア
	public static final int MODE_BAD_TO_RETRY			= 90;	//ダメだった時のリトライ処理
	public static final int MODE_WAITING				= 99;	//何もしない

	//ディレクターのコマ時間
	public static final int TIME_1_KOMA_TALK			= 100;

	//ディレクターのメッセージ文字列
	// 		","が改行文字で
	//		文字列の長さが１行分の文字数(TALKING_LENGTH_MAX)を超えるとエラー
	public static final String TALKING_LOADING			= "よーし、現場に到着したな！,では・・・";
	/**
	 * Each comma splits a message into a line for getTalking, and every message here has exactly
	 * two lines. getTalking therefore allocates 31 frame rows of two columns for each of them and
	 * accepts up to 30 characters in total.
	 */
	public static final String TALKING_EVALUATING		= "よし、撮ってきたな！,どれどれ・・・";
	public static final String TALKING_AMAZING			= "おお！！,これは使えるぞ！！";
	public static final String TALKING_EXCELLENT		= "素晴らしい！！！,これぞベストショットだ！！！";
	public static final String TALKING_NICE				= "ふむ・・・,なかなか良いじゃないか！";
	public static final String TALKING_GOOD				= "うーむ・・・,まぁこんなものか・・・";
	public static final String TALKING_BAD				= "なんだこれは！？,こんなもの使えるかぁ！！！";
	public static final String TALKING_BAD_TO_RETRY		= "駄作に金は出さん！,もう一度撮りなおしてこい！";
	public static final String TALKING_EXCESS_END		= "なにをチンタラやってるんだ！,キサマはクビだぁ！！！！！";
	public static final String TALKING_BAD_END			= "もうフィルムが無いじゃないか！,キサマはクビだぁ！！！！！";
	public static final String TALKING_HAPPY_END		= "君にうれしい知らせがある,ピューリッツァ賞を受賞したぞ！";

	//トーク文字列表示に必要なテキスト長
	public static final int TALKING_LENGTH_MAX			= 15;

	/* 基本 <<*/


	/* 判定 >>*/
	//タイマー時間(ミリ秒)
	public static final int TIME_1_KOMA					= 50;
	/**
	 * 60000 ms is one minute, which equals 1,200 steps of TIME_1_KOMA.
	 */
	public static final int TIME_1_STAGE				= 60000;
	//撮影器具の状態
	public static final int EVALUATE_KIND_HORIZON		= 0;
	public static final int EVALUATE_KIND_DISTANCE		= 1;

	//ランク(評価画面のＯＫを押すまで表示)
	public static final int RANK_KIND_EXCELLENT			= 0;
	/**
	 * Rank kinds run 0 to 4 in the same order as RANK_IMAGE, so RANK_KIND_COUNT (5) equals that
	 * array's length.
	 */
	public static final int RANK_KIND_AMAZING			= 1;
	public static final int RANK_KIND_NICE				= 2;
	public static final int RANK_KIND_GOOD				= 3;
	public static final int RANK_KIND_BAD				= 4;
	public static final int RANK_KIND_COUNT				= 5;

	//ランクの基準
	public static final int RANK_STANDARD_EXCELLENT		= 50;
	/**
	 * Score thresholds fall by 10 at each step, from 50 for EXCELLENT down to 10 for BAD.
	 */
	public static final int RANK_STANDARD_AMAZING		= 40;
	public static final int RANK_STANDARD_NICE			= 30;
	public static final int RANK_STANDARD_GOOD			= 20;
	public static final int RANK_STANDARD_BAD			= 10;

	//水平基準値と遠近基準値
	public static final int RANK_STANDARD_DISTANCE_EXCELLENT= 30;
	/**
	 * Distance thresholds rise from 30 to 320, the opposite direction to the score thresholds
	 * above.
	 */
	public static final int RANK_STANDARD_DISTANCE_AMAZING	= 60;
	public static final int RANK_STANDARD_DISTANCE_NICE		= 90;
	public static final int RANK_STANDARD_DISTANCE_GOOD	= 180;
	public static final int RANK_STANDARD_DISTANCE_BAD	= 320;

	//ランク画像ID(リスト)
	public static final int[] RANK_IMAGE = new int[]{
		R.drawable.bestshot_img_result_excellent,
		R.drawable.bestshot_img_result_amazing,
		R.drawable.bestshot_img_result_nice,
		R.drawable.bestshot_img_result_good,
		R.drawable.bestshot_img_result_bad};

	//ディレクターの気分
	public static final int DIRECTOR_KIND_NORMAL		= 0;
	/**
	 * Director kinds follow the order of DIRECTOR_IMAGE and DIRECTOR_TALKING_IMAGE. The talking
	 * list reuses the normal frame for SMILE and DEJECTED and the amazing frame for ANGRY, so it
	 * contains only two distinct drawables.
	 */
	public static final int DIRECTOR_KIND_AMAZING		= 1;
	public static final int DIRECTOR_KIND_SMILE			= 2;
	public static final int DIRECTOR_KIND_DEJECTED		= 3;
	public static final int DIRECTOR_KIND_ANGRY			= 4;
	public static final int DIRECTOR_KIND_COUNT			= 5;

	//ディレクター画像ID(リスト)
	public static final int[] DIRECTOR_IMAGE = new int[]{
		R.drawable.bestshot_img_derector_normal,
		R.drawable.bestshot_img_derector_amazing,
		R.drawable.bestshot_img_derector_smile,
		R.drawable.bestshot_img_derector_dejected,
		R.drawable.bestshot_img_derector_angry};

	//ディレクターの口パク画像ID(リスト)
	public static final int[] DIRECTOR_TALKING_IMAGE = new int[]{
		R.drawable.bestshot_img_derector_talking_normal,
		R.drawable.bestshot_img_derector_talking_amazing,
		R.drawable.bestshot_img_derector_talking_normal,
		R.drawable.bestshot_img_derector_talking_normal,
		R.drawable.bestshot_img_derector_talking_amazing};

	/* 判定 <<*/


	/* 動作 >>*/
	// オブジェクトの大きさ
	public static final float PREVIEW_SCALE				= 0.8f;
	// オブジェクト最大移動数の初期定義数
	public static final int MAX_OBJECT_MOVE				= 10;
	//移動オブジェクトの最大
	public static final int MAX_OBJECT					= 10;
	public static final int MAX_OBJECT_1GAME			= 40;

	//1文字あたりの大きさ
	public static final float CHAR_SIZE					= 4.1f;
	//キャラクタの書く位置のＸ座標
	public static final int CHAR_X_SCALE				= 14;

	/* 動作 <<*/


	/* インテント >>*/
	// 各アクティビティ名
	public static final String ACTIVITY_MAIN	= "jp.co.tm.bestShot.Activity.BestShotMainActivity";
	/**
	 * Fully qualified class names kept as plain strings, so renaming or moving an activity class
	 * will not update them.
	 */
	public static final String ACTIVITY_PLAY	= "jp.co.tm.bestShot.Activity.BestShotPlayActivity";
	public static final String ACTIVITY_CLEAR   = "jp.co.tm.bestShot.Activity.BestShotClearActivity";

	//フラグ用
	public static final int INTENT_VALUE_FALSE					= 0;					//偽
	/**
	 * Flag-style intent extras are carried as these two ints rather than as booleans.
	 */
	public static final int INTENT_VALUE_TRUE					= 1;					//真

	//インテントキー名
	public static final String INTENT_KEY_RECALLMAIN			= "recallmain";
	public static final String INTENT_KEY_CLEAR					= "clear";
	public static final String INTENT_KEY_SCORE                 = "score";

	/* インテント <<*/


	/* データベース >>*/
	//データベース
	public static final int INT_DATABASE_VERSION				= 1;
	public static final String STR_DATABASE_NAME				= "bestShot_database";

	//スコアテーブル
	//      IDは、表示する際に行数をカウントして設定
	public static final String TABLE_NAME_SCORE					= "bsTbl_score";
	public static final String DBSCORE_COLUMN_NAME				= "username";
	public static final String DBSCORE_COLUMN_RANK				= "rank";
	public static final String DBSCORE_COLUMN_SCORE				= "score";
	public static final String DBSCORE_COLUMN_STAGE				= "stage";

	public static final String DBSCORE_COLUMN_NAMEVAL_DEFAULT	= "defaultdata";
	public static final String DBSCORE_COLUMN_NAMEVAL_USER		= "localuser";

	/**
	 * Index order is rank, score, name, stage, which is not the order in which the column names
	 * are declared above.
	 */
	public static final int DBSCORE_COLUMN_INDEX_RANK			= 0;
	public static final int DBSCORE_COLUMN_INDEX_SCORE			= 1;
	public static final int DBSCORE_COLUMN_INDEX_NAME			= 2;
	public static final int DBSCORE_COLUMN_INDEX_STAGE			= 3;

	public static final String DBSCORE_RANK_00					= "00";
	/**
	 * Zero-padding makes these strings sort as text in numeric order, with "10" after "09".
	 * DBSCORE_RANK holds ten entries, and "00" lies outside it.
	 */
	public static final String[] DBSCORE_RANK					= new String[]{
		"01",
		"02",
		"03",
		"04",
		"05",
		"06",
		"07",
		"08",
		"09",
		"10"};

	//設定テーブル
	public static final String TABLE_NAME_SETTING				= "bsTbl_setting";
	public static final String DBSETTING_COLUMN_KEY				= "key";
	public static final String DBSETTING_COLUMN_VAL				= "value";

	public static final String DBSETTING_KEY_ENDLESS			= "endless";
	public static final String DBSETTING_KEY_MUSIC				= "music_data";
	public static final String DBSETTING_KEY_SE					= "se_data";
	public static final String DBSETTING_KEY_CLEAR				= "cleared";
	public static final String DBSETTING_KEY_FILM				= "film";

	/**
	 * Setting values are stored as the text "0" or "1", not as numbers.
	 */
	public static final String DBSETTING_VAL_OFF				= "0";
	public static final String DBSETTING_VAL_ON					= "1";

	//ステージテーブル
	public static final String TABLE_NAME_STAGE_DATA			= "bsTbl_stagedata";

	public static final String DBSTAGE_COLUMN_BGID				= "bgid";
	public static final String DBSTAGE_COLUMN_SPEEDID			= "speedid";
	public static final String DBSTAGE_COLUMN_OBJECTID			= "objid";
	public static final String DBSTAGE_COLUMN_ORMITID			= "ormitid";
	public static final String DBSTAGE_COLUMN_OBJECT_NAME		= "objname";

	/* データベース <<*/

	public static String[][] getTalking(String str){

		// Builds a table of reveal frames, where each frame row holds one cell per message line.
		// cnt is the frame row being filled, row is the line currently being typed, and len_row is
		// how many of its characters are shown.
		int i, cnt = 0;
		int row = 0;
		int len_row = 0;
		// String.split drops trailing empty pieces, so "a,b," yields two lines.
		String[] strSplit = str.split(STR_COMMA);

		//最大数は[設定した定数(15) * 行数 + 1]
		String[][] strTmp = new String[ (TALKING_LENGTH_MAX * strSplit.length) + 1][strSplit.length];

		//初期化フェーズ
		for(i = 0; i < strSplit.length;i++){
			// Frame 0 shows every line as a single space, the state before any character appears.
			strTmp[cnt][i] = " ";
		}
		// Each pass adds one frame and reveals one more character. For "ab,c" the frames are ["
		// "," "], ["a"," "], ["ab",""], ["ab","c"], so the frames used equal the total character
		// count (3) plus frame 0.
		while(true){
			cnt++;
			len_row++;

			//１行で読み込み終わったのを判定し、次の行をセット
			if(len_row == strSplit[row].length()){
				// When the current line is complete, typing moves to the next line at zero
				// characters. That frame therefore shows the new line as an empty string rather
				// than a space.
				len_row = 0;
				row++;
			}

			//最後の行ならばブレイク
			if(row == (strSplit.length)){
				// Once past the last line, the final frame holds every full line and the loop
				// ends. The array has TALKING_LENGTH_MAX rows per line plus one, so the total
				// characters must not exceed TALKING_LENGTH_MAX times the line count, or cnt runs
				// past the last row. Rows after the final frame stay null.
				for(i = 0; i < strSplit.length; i++){
					strTmp[cnt][i] = strSplit[i];
				}
				break;
			}

			// Lines before the current one show in full, the current line shows its first len_row
			// characters, and later lines stay as a space.
			for(i = 0; i < strSplit.length; i++){
				if(i == row){
					strTmp[cnt][i] = strSplit[i].substring(0, len_row);
				}
				else if(i < row){
					strTmp[cnt][i] = strSplit[i];
				}
				else if(i > row){
					strTmp[cnt][i] = " ";
				}
			}
		}

		// The last non-null row holds the complete message, and every row after it is null.
		return strTmp;
	}
}
