/*
 * Runs one stage of a photo game on a SurfaceView. Background layers scroll their objects along
 * per-frame offsets, the player taps a shutter when the target is centred, and the shot is ranked
 * and paid. surfaceCreated reads the saved stage, score and settings, builds scaled images and
 * starts a worker thread. On each tick that thread advances the director's speech and, while
 * playing, the frame index. onTouchEvent runs on the UI thread and moves intMode through loading,
 * target display, playing, evaluation and the end states, then finishes the activity and starts
 * another. The two threads share intMode, the flags and the canvas through drawAll, and
 * flgDispWaiting works as a handshake: a tap clears it and the loop then moves to the next mode.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

import jp.co.tm.Common.Image.DecisionUtil;
import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.Common.Physical.Physical;
import jp.co.tm.Common.Sound.Sound;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotPlayActivity;
import jp.co.tm.bestShot.DataSet.BestShotObjectDataSet;
import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Database.BestShotSettingTblAccess;
import jp.co.tm.bestShot.Service.BestShotObjectService;
import jp.co.tm.bestShot.Util.BestShotOrmitUtil;
import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotMainView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	/**
	 * Also cast to BestShotPlayActivity in onTouchEvent, so the view must be constructed with that
	 * activity as its context.
	 */
	private Context context;
	/**
	 * Set by each lockCanvas call in drawAll; the draw helpers paint onto whatever it holds, so
	 * they are meant to run inside drawAll between the lock and the post.
	 */
	private Canvas canvas;
	private Paint p = new Paint();
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Thread mainLoop;
	/**
	 * Time of the last frame tick in run; a tick fires once more than TIME_1_KOMA ms have passed
	 * since it.
	 */
	private long timeCountMain;
	/**
	 * Time of the last speech advance, checked against TIME_1_KOMA_TALK independently of the frame
	 * tick.
	 */
	private long timeCountTalk;
	private Intent intent;
	private Sound seCamera;
	private Sound seDrum;
	private Sound bgmMain;
	/**
	 * Starts at MODE_WAITING so that taps arriving before surfaceCreated finishes skip the
	 * title-button check and every mode branch.
	 */
	private int intMode = BestShotUtil.MODE_WAITING;
	private int iDispWidth;
	/**
	 * After setup this holds the height of the band between the top and bottom margins, not the
	 * full canvas height.
	 */
	private int iDispHeight;
	private int iTopMargin;
	/**
	 * Canvas width divided by STANDARD_SCALE_WIDTH; image widths are multiplied by it and movement
	 * offsets are divided by it.
	 */
	private double dDispScale;
	public int iMuVolume;
	public int iSeVolume;
	/**
	 * Loop condition of run; set by surfaceDestroyed and by every touch path that leaves the
	 * activity.
	 */
	private boolean flgPause = false;
	/**
	 * Handshake flag: true means a mode waits for a tap; the tap clears it and the loop, seeing it
	 * cleared, switches mode and sets it again.
	 */
	private boolean flgDispWaiting = false;
	/**
	 * When true, the stage counter never triggers the happy end in onTouchEvent.
	 */
	private boolean flgEndless = false;
	/**
	 * Once set, drawAll paints the loading image over everything; it is set just before the
	 * activity is left.
	 */
	private boolean flgLoading = false;
	/**
	 * Index into DIRECTOR_IMAGE and DIRECTOR_TALKING_IMAGE; chosen by evaluatePicture and read by
	 * createDirector.
	 */
	private int intDirectorKind = BestShotUtil.DIRECTOR_KIND_NORMAL;
	/**
	 * Row of strTalking on screen; every string in that row is drawn as one line.
	 */
	private int intTalkingIndex = 0;
	/**
	 * Index of the last non-null row of the target talk, so a tap can jump straight to its final
	 * line.
	 */
	private int intTalkingIndexPlaying = 0;
	/**
	 * Rank kind from evaluatePicture; indexes RANK_IMAGE and decides retry versus advance.
	 */
	private int intRankEvaluate = 0;
	/**
	 * Frame index into every row of intOrmitData; it doubles as the elapsed play time.
	 */
	private int intPlayingIndex = 0;
	/**
	 * Remaining films; replaced by the saved setting in surfaceCreated and reduced by one per
	 * retry.
	 */
	private int intFilmCount = BestShotUtil.FILM_COUNT_MAX;
	/**
	 * Number of shots counted before this stage, read from the score table.
	 */
	private int intShotCount = 0;
	private int intScore = 0;
	/**
	 * Indexed [object][frame][x, y, optional score]; a null frame or a null x means the object is
	 * not drawn in that frame.
	 */
	private Integer[][][] intOrmitData;
	/**
	 * Rows of speech lines; a row whose first element is null ends the talk early.
	 */
	private String[][] strTalking;
	/**
	 * Speech chosen by evaluatePicture and swapped into strTalking on the tap after the drumroll.
	 */
	private String[][] strTalkingRankEvaluate;
	private BestShotObjectService servObj;
	/**
	 * Parallel to intOrmitData: entry i describes the object that row i moves.
	 */
	private BestShotObjectDataSet[] dsAppear;
	/**
	 * One image per character of the comma-formatted reward for the last shot; iuTotalMoney does
	 * the same for the saved total.
	 */
	private ImageUtil[] iuMoney;
	private ImageUtil[] iuTotalMoney;
	private ImageUtil iuDirector;
	private ImageUtil iuDirectorTalkng;
	private ImageUtil iuScope;
	private ImageUtil iuFlameObj;
	private ImageUtil iuFlamePreview;
	private ImageUtil iuPreview;
	private ImageUtil iuRankEvalueate;
	private ImageUtil iuTitleButton;
	private ImageUtil iuShutterButton;
	private ImageUtil iuNextButton;
	private ImageUtil iuBgSpace;
	private ImageUtil iuBgSpaceTop;
	private ImageUtil iuFilm;
	private ImageUtil iuLoading;
	private BestShotScoreTblAccess daScore;
	private BestShotSettingTblAccess daSetting;

	/**
	 * Only registers the surface callback; all setup waits for surfaceCreated because sizes come
	 * from the locked canvas.
	 */
	public BestShotMainView(Context context) {
		super(context);
		setFocusable(true);
		getHolder().addCallback(this);
		this.context = context;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 画面サイズを取得する
		canvas = getHolder().lockCanvas();
		// If no canvas can be locked, width, height and scale stay 0 and every scaled image below
		// comes out zero-sized.
		if (canvas != null) {
			iDispWidth = canvas.getWidth();
			iDispHeight = canvas.getHeight();
			// Example: a canvas twice the standard width gives 2.0, so each image is drawn at
			// twice its resource width.
			dDispScale = ((double) iDispWidth) / BestShotUtil.STANDARD_SCALE_WIDTH;

			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
		seCamera = new Sound(context);
		seDrum = new Sound(context);
		bgmMain = new Sound(context);
		// Built after the scale is known, because the service receives it.
		servObj = new BestShotObjectService(context, dDispScale);
		// スコアデータベースからデータを取得
		daScore = new BestShotScoreTblAccess(context.getApplicationContext());
		daScore.readDatabase();
		// A stored value that is not a plain integer makes parseInt throw NumberFormatException;
		// only null or empty falls back to 0.
		if (daScore.strNowStage != null && !daScore.strNowStage.equals("")) {
			intShotCount = Integer.parseInt(daScore.strNowStage);
		} else {
			// プレイ時のデータが取れなければ0に設定
			intShotCount = 0;
		}
		if (daScore.strNowScore != null && !daScore.strNowScore.equals("")) {
			intScore = Integer.parseInt(daScore.strNowScore);
		} else {
			// プレイ時のデータが取れなければ0に設定
			intScore = 0;
		}
		// Example: a score of 12345 becomes "12,345" and then six images, the comma being one of
		// them.
		iuTotalMoney = changeDollar2Image(insertComma(String
				.valueOf(intScore)));
		// 設定データベースからデータを取得
		daSetting = new BestShotSettingTblAccess(context.getApplicationContext());
		daSetting.readDatabase();
		flgEndless = daSetting.flgEndless;
		// Overrides the FILM_COUNT_MAX default with the saved count.
		intFilmCount = daSetting.intFilm;
		// 対象オブジェクトを決定する
		servObj.desideTarget(flgEndless, daScore.strNowStage);
		// 上マージンを設定
		iTopMargin = (iDispHeight - servObj.getBgImage()[0].getResizeBitmapAdjust(iDispWidth, 0).getHeight()) / 2;
		// 上下のマージン分だけ高さを減らしておく
			iDispHeight -= iTopMargin * 2;
		// 宇宙画像を設定
		iuBgSpace = new ImageUtil(context, R.drawable.bestshot_bg_space);
		// By this point iTopMargin is half the space left by the first background scaled to full
		// width, and iDispHeight is the band between the margins; e.g. a canvas 1920 high with a
		// background 1080 high gives a margin of 420. Positions below add iTopMargin to go from
		// band to canvas coordinates. This second copy supplies the strips that drawSpace draws
		// above and below the band.
		iuBgSpaceTop = new ImageUtil(context, R.drawable.bestshot_bg_space);
		// 監督画像を設定
		createDirector();
		// スコープ画像を設定
		iuScope = new ImageUtil(context, R.drawable.bestshot_img_scope_white);
		// The director must already exist here, because the scope, frame and preview positions
		// below subtract its height.
		iuScope.setBitmap(iuScope.getResizeBitmapAdjust((int) (iuScope.getBitmap().getWidth() * dDispScale), 0));
		iuScope.setX((iDispWidth / 2) - (iuScope.getBitmap().getWidth() / 2));
		// Vertically centres the scope on the middle of the part of the band above the director.
		iuScope.setY(((((iDispHeight) - iuDirector.getBitmap().getHeight()) / 2) - ((iuScope
				.getResizeBitmapAdjust((int)(iuScope.getBitmap().getHeight()*dDispScale),0)).getHeight() / 2))
				+iTopMargin);
		// 撮影対象画像を設定
		iuFlameObj = new ImageUtil(context, R.drawable.bestshot_img_flame_object);
		iuFlameObj
				.setBitmap(iuFlameObj.getResizeBitmapAdjust(
						(int) (iuFlameObj.getBitmap().getWidth() * dDispScale), 0));
		iuFlameObj.setX((iDispWidth / 2) - (iuFlameObj.getBitmap().getWidth() / 2));
		// Same centring as the scope, so the target frame and the scope share a centre.
		iuFlameObj.setY((((iDispHeight) - iuDirector.getBitmap().getHeight()) / 2)
				- (iuFlameObj.getBitmap().getHeight() / 2)+iTopMargin);
		// プレビューのフレーム画像を設定
		iuFlamePreview = new ImageUtil(context, R.drawable.bestshot_img_flame_preview);
		iuFlamePreview
				.setBitmap(iuFlamePreview.getResizeBitmapAdjust(
						(int) (iuFlamePreview.getBitmap().getWidth() * dDispScale), 0));
		iuFlamePreview.setX((iDispWidth / 2)
				- (iuFlamePreview.getBitmap().getWidth() / 2));
		iuFlamePreview.setY((((iDispHeight) - iuDirector.getBitmap()
				.getHeight()) / 2)
				- (iuFlamePreview.getBitmap().getHeight() / 2)+iTopMargin);
		// タイトルへ戻るボタンを表示する
		iuTitleButton = new ImageUtil(context, R.drawable.bestshot_btn_title_on);
		iuTitleButton.setBitmap(iuTitleButton.getResizeBitmapAdjust(
				(int) (iuTitleButton.getBitmap().getWidth() * dDispScale * 1.5), 0));
		// Top-right corner, 5 px in from the right edge and 5 px below the band top.
		iuTitleButton.setX((iDispWidth - 5) - (iuTitleButton.getBitmap().getWidth()));
		iuTitleButton.setY(iTopMargin+5);
		// シャッターボタンを表示する
		iuShutterButton = new ImageUtil(context, R.drawable.bestshot_btn_shutter_on);
		iuShutterButton.setBitmap(iuShutterButton.getResizeBitmapAdjust(
				(int) (iuShutterButton.getBitmap().getWidth() * dDispScale * 1.5), 0));
		iuShutterButton
				.setX((iDispWidth / 2) - (iuShutterButton.getBitmap().getWidth() / 2));
		// Horizontally centred, with its bottom 120 standard pixels (scaled) above the band
		// bottom.
		iuShutterButton.setY((int) (iTopMargin  + iDispHeight - (120 * dDispScale) - iuShutterButton.getBitmap().getHeight()) );
		// 次へボタンを表示する
		iuNextButton = new ImageUtil(context, R.drawable.bestshot_img_alert_next_on);
		iuNextButton.setBitmap(iuNextButton.getResizeBitmapAdjust(
				(int) (iuNextButton.getBitmap().getWidth() * dDispScale), 0));
		iuNextButton.setX((iDispWidth - 5) - (iuNextButton.getBitmap().getWidth()));
		// Bottom-right corner of the band, 5 px in from both edges.
		iuNextButton.setY(iTopMargin + iDispHeight - 5 - iuNextButton.getBitmap().getHeight());
		// ロード画面を表示する
		iuLoading = new ImageUtil(context, R.drawable.bestshot_img_loading);
		iuLoading.setBitmap(iuLoading
				.getResizeBitmapAdjust((int) (iuLoading.getBitmap().getWidth() * dDispScale), 0));
		iuLoading.setX((iDispWidth / 2) - (iuLoading.getBitmap().getWidth() / 2));
		// Centred on the band's own size, without adding iTopMargin.
		iuLoading.setY((iDispHeight / 2) - (iuLoading.getBitmap().getHeight() / 2));

		// テキストのペイントを設定
		textPaint.setTextSize((int) (iuDirectorTalkng.getBitmap().getHeight() / BestShotUtil.CHAR_SIZE));
		textPaint.setColor(Color.BLACK);
		// Loading talk is shown first; intTalkingIndex starts at 0.
		strTalking = BestShotUtil
				.getTalking(BestShotUtil.TALKING_LOADING);
		// Must follow createDirector, because the film is placed relative to the director image.
		createFilm();
		// おもしろ配列を作る
		servObj.createOrmitData();
		dsAppear = servObj.getObjAppear();
		// Both arrays come from the same service call sequence, so index i in one matches index i
		// in the other.
		intOrmitData = servObj.getOrmitData();

		// Draws the first frame before the thread exists; during the talk modes the loop only
		// redraws when a new line appears.
		drawAll();

		// スレッドを立ち上げる
		flgPause = false;
		// The thread starts while intMode is still MODE_WAITING, so its first ticks do nothing
		// until the mode is set below.
		mainLoop = new Thread(this);
		mainLoop.start();
		timeCountMain = System.currentTimeMillis();
		timeCountTalk = System.currentTimeMillis();
		// Arms the handshake so the first tap is consumed by the loading branch of onTouchEvent.
		flgDispWaiting = true;
		intMode = BestShotUtil.MODE_LOADING;

		// BGMを再生する
		if (daSetting.iActiveMuFlg) {
			// Second argument true makes the BGM loop; the same call restarts it after a bad shot.
			bgmMain.playSound(R.raw.town_march_prot, true);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Joining before releaseAll keeps the loop from drawing with bitmaps that are being recycled.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends at its next check of flgPause; the tick it is in ends before the release.
		flgPause = true;
		if (mainLoop != null) {
			try {
				mainLoop.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Runs only after the join, so no tick can still reach drawBg or drawDirector.
		releaseAll();
		// Back to the state before setup, so a new surface starts from 99 and not from a mode
		// whose pictures were just released.
		intMode = BestShotUtil.MODE_WAITING;
		// BGMを停止する
		bgmMain.stopSound();
		// Clearing the reference lets the next surfaceCreated start a fresh thread.
		if (mainLoop != null) {
			// スレッドを破棄する
			mainLoop = null;
		}
	}

	/**
	 * Spins on the clock and acts only on a tick. In every talk mode, once TIME_1_KOMA_TALK has
	 * passed, it shows one more row of strTalking, stopping at the last row or before a row whose
	 * first element is null. Example: rows [a], [b], [null] make the index go 0 to 1 and stay
	 * there. Redraws happen only when a row is added, on mode switches, and on every playing tick.
	 */
	@Override
	public void run() {
		while (!flgPause) {
			if (System.currentTimeMillis() - timeCountMain > BestShotUtil.TIME_1_KOMA) {
				timeCountMain = System.currentTimeMillis();
				// 監督の解説待ち状態の場合
				if (intMode == BestShotUtil.MODE_LOADING) {
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
					// The loading-mode tap cleared the flag; switch to the target talk and wait
					// for the next tap.
					if (!flgDispWaiting) {
						// 開始ボタンを押した場合
						intMode = BestShotUtil.MODE_DISPTARGET;
						flgDispWaiting = true;
						// 解説設定をする
						strTalking = servObj.getTalkingTarget();
						// Finds the first null row; the row before it is the last line. Example:
						// rows 0 to 3 filled and row 4 null give 3. A null row 0 gives -1, and
						// with no null row the previous value stays.
						for(int i=0;i<strTalking.length;i++){
							if(strTalking[i][0]==null){
								intTalkingIndexPlaying=i-1;
								break;
							}
						}
						drawAll();
					}
				} else if (intMode == BestShotUtil.MODE_DISPTARGET) {
					// 対象オブジェクト説明待ち状態
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
					if (!flgDispWaiting) {
						// 開始ボタンを押した場合
						intMode = BestShotUtil.MODE_PLAYING;
						flgDispWaiting = true;
						drawAll();
					}
				} else if (intMode == BestShotUtil.MODE_PLAYING) {
					// Draws the current frame first, then steps to the next one.
					drawAll();
					// One ormit entry is used per 50 ms tick, so the time limit is the length of
					// intOrmitData[0]. Example: 200 entries last about 10 seconds. Time runs out
					// once the index reaches that length, past the last entry.
					intPlayingIndex++;
					if (intOrmitData[0].length <= intPlayingIndex) {
						// 時間切れ
						intMode = BestShotUtil.MODE_EXCESS_END;
						flgDispWaiting = true;
						// Time-over speech; the loop reveals it and the next tap goes to the clear
						// activity with the fail value.
						strTalking = BestShotUtil.getTalking(BestShotUtil.TALKING_EXCESS_END);
						intTalkingIndex = 0;
					}
				} else if (intMode == BestShotUtil.MODE_TAKING) {
					// プレビュー中は何もしない
				} else if (intMode == BestShotUtil.MODE_EVALUATE_WAIT) {
					// ランク評価を待っている
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
					if (!flgDispWaiting) {
						// The flag cleared while waiting for the rank: show the rank and its
						// reward.
						intMode = BestShotUtil.MODE_EVALUATE;
						flgDispWaiting = true;
						drawAll();
					}
				} else if (intMode == BestShotUtil.MODE_EVALUATE) {
					// ランク評価の説明を待っている
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
				} else if (intMode == BestShotUtil.MODE_BAD_TO_RETRY) {
					// 撮影を続けるか決定中
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
				} else if (intMode == BestShotUtil.MODE_BAD_END) {
					// フィルムがなくなった場合
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
				} else if (intMode == BestShotUtil.MODE_HAPPY_END) {
					// ステージクリア！
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
				} else if (intMode == BestShotUtil.MODE_EXCESS_END) {
					// 時間切れになった場合
					if(System.currentTimeMillis() - timeCountTalk > BestShotUtil.TIME_1_KOMA_TALK){
						timeCountTalk = System.currentTimeMillis();
						// 文字を表示させる
						if (intTalkingIndex == strTalking.length - 1 || strTalking[intTalkingIndex + 1][0] == null) {
							// 何もしない
						} else {
							intTalkingIndex++;
							drawAll();
						}
					}
				}
			}
		}
	}

	public void stop() {
	}

	public void restart() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is handled; each tap first checks the title button in every mode except
		// waiting, then falls into the branch for the current mode.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.v("debug", "押下時のモード:" + intMode);
			if (intMode != BestShotUtil.MODE_WAITING) {
				// タイトルへ戻るボタン処理
				if (DecisionUtil.isInsideSquare((int) event.getX(),
						(int) event.getY(), iuTitleButton.getX(),
						iuTitleButton.getY(), iuTitleButton.getBitmap())) {
					// Stops the loop before leaving so it draws nothing more for this activity.
					flgPause = true;
					intent = new Intent();
					intent.setClassName(context.getPackageName(),
							BestShotUtil.ACTIVITY_MAIN);
					// The title button sends INTENT_VALUE_FALSE under INTENT_KEY_RECALLMAIN, while
					// the next-stage path sends INTENT_VALUE_TRUE.
					intent.putExtra(BestShotUtil.INTENT_KEY_RECALLMAIN, BestShotUtil.INTENT_VALUE_FALSE);
					context.startActivity(intent);
					// The cast throws ClassCastException if the view was created with any other
					// context.
					BestShotPlayActivity ac = (BestShotPlayActivity)this.context;
					ac.finish();
				}
			} else {
				Log.v("debug", "ウェイト中なので回避");
			}
			if (intMode == BestShotUtil.MODE_LOADING) {
				if (flgDispWaiting) {
					// Restarts at row 0 because the loop replaces the talk with the target talk on
					// its next tick.
					intTalkingIndex = 0;
					flgDispWaiting = false;
				}
			} else if (intMode == BestShotUtil.MODE_DISPTARGET) {
				if (flgDispWaiting) {
					// Skips the rest of the target talk by jumping to its last line.
					intTalkingIndex = intTalkingIndexPlaying;
					flgDispWaiting = false;
				}
			} else if (intMode == BestShotUtil.MODE_PLAYING) {
				// A tap counts as a shot only inside the shutter image and only while the flag is
				// armed.
				if (flgDispWaiting && DecisionUtil.isInsideSquare((int) event.getX(),
						(int) event.getY(), iuShutterButton.getX(),
						iuShutterButton.getY(), iuShutterButton.getBitmap())) {
					// プレビューモードに変更する
					intMode = BestShotUtil.MODE_TAKING;
					// In MODE_TAKING, drawAll plays the camera sound and captures the current
					// frame into iuPreview, which evaluatePicture's result is shown beside.
					drawAll();
					// 評価の処理
					evaluatePicture();
					intTalkingIndex = 0;
					strTalking = BestShotUtil.getTalking(BestShotUtil.TALKING_EVALUATING);
					// Stops the BGM so the drumroll plays alone; it is restarted only on a bad
					// shot.
					bgmMain.stopSound();
					if (daSetting.iActiveSeFlg) {
						seDrum.playSound(R.raw.se_drumroll_cymbalcrash, false);
					}
					// Evaluating talk is revealed by the loop; the next tap swaps in the rank
					// talk.
					intMode = BestShotUtil.MODE_EVALUATE_WAIT;
					flgDispWaiting = true;
				}
			} else if (intMode == BestShotUtil.MODE_TAKING) {
				// プレビュー中は何もしない
			} else if (intMode == BestShotUtil.MODE_EVALUATE_WAIT) {
				// Shows the rank talk from the first line and rebuilds the director with the face
				// chosen by evaluatePicture.
				if (flgDispWaiting) {
					intTalkingIndex = intTalkingIndexPlaying;
					intTalkingIndex = 0;
					strTalking = strTalkingRankEvaluate;
					intMode = BestShotUtil.MODE_EVALUATE;
					flgDispWaiting = true;
					createDirector();
				}
			} else if (intMode == BestShotUtil.MODE_EVALUATE) {
				if (flgDispWaiting) {
					// Bad shots always retry. Otherwise the stage ends happily when not endless
					// and intShotCount equals STAGE_COUNT_MAX; intShotCount still holds the value
					// read at setup, not the incremented count evaluatePicture wrote.
					if (intRankEvaluate == BestShotUtil.RANK_KIND_BAD) {
						// 最低評価の場合は撮り直し
						intTalkingIndex = 0;
						strTalking = BestShotUtil.getTalking(BestShotUtil.TALKING_BAD_TO_RETRY);
						intMode = BestShotUtil.MODE_BAD_TO_RETRY;
						flgDispWaiting = true;
						if (daSetting.iActiveMuFlg) {
							bgmMain.playSound(R.raw.town_march_prot, true);
						}
					} else if (!flgEndless && intShotCount == BestShotUtil.STAGE_COUNT_MAX) {
						// ステージクリア
						intTalkingIndex = 0;
						strTalking = BestShotUtil.getTalking(BestShotUtil.TALKING_HAPPY_END);
						// The happy end always uses the normal director, whatever rank set before.
						intDirectorKind = BestShotUtil.DIRECTOR_KIND_NORMAL;
						createDirector();
						intMode = BestShotUtil.MODE_HAPPY_END;
						flgDispWaiting = true;
					} else {
						// ネクスト画面へ移動
						Log.v("debug", "ネクストステージ");
						// ロード時の画面を表示する
						flgLoading = true;
						// Overlays the loading image from the UI thread before the activity is
						// finished.
						drawAll();

						// スレッド停止させておく
						flgPause = true;
						BestShotPlayActivity ac = (BestShotPlayActivity)this.context;
						ac.finish();	// アクティビティを終了させる
						intent = new Intent();
						// MainActivityを呼び出す
						intent.setClassName(context.getPackageName(),
								BestShotUtil.ACTIVITY_MAIN);
						intent.putExtra(BestShotUtil.INTENT_KEY_RECALLMAIN, BestShotUtil.INTENT_VALUE_TRUE);
						context.startActivity(intent);
					}
				}
			} else if (intMode == BestShotUtil.MODE_BAD_TO_RETRY) {
				if (flgDispWaiting) {
					// Each retry uses one film and saves the new count at once. Example: 3 becomes
					// 2 and play resumes; 1 becomes 0 and the bad end follows.
					intFilmCount--;
					// With zero films, createFilm does nothing, so the previous film image stays
					// on screen.
					createFilm();
					daSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_FILM,
							String.valueOf(intFilmCount));
					if (intFilmCount == BestShotUtil.FILM_COUNT_ZERO) {
						intTalkingIndex = 0;
						strTalking = BestShotUtil
								.getTalking(BestShotUtil.TALKING_BAD_END);
						intMode = BestShotUtil.MODE_BAD_END;
					} else {
						// Resumes play at the last line of the target talk; intPlayingIndex is not
						// reset, so movement continues from the shot frame.
						intTalkingIndex = intTalkingIndexPlaying;
						strTalking = servObj.getTalkingTarget();
						intMode = BestShotUtil.MODE_PLAYING;
						flgDispWaiting = true;
					}
				}
			} else if (intMode == BestShotUtil.MODE_BAD_END) {
				if (flgDispWaiting) {
					// ロード時の画面を表示する
					flgLoading = true;
					drawAll();

					// スレッド停止させておく
					flgPause = true;
					BestShotPlayActivity ac = (BestShotPlayActivity)this.context;
					ac.finish();	// アクティビティを終了させる
					intent = new Intent();
					intent.setClassName(context.getPackageName(),
							BestShotUtil.ACTIVITY_CLEAR);
					intent.putExtra(BestShotUtil.INTENT_KEY_CLEAR, BestShotUtil.INTENT_VALUE_FALSE); // 0がクビ
					context.startActivity(intent);
				}
			} else if (intMode == BestShotUtil.MODE_HAPPY_END) {
				if (flgDispWaiting) {
					// ロード時の画面を表示する
					flgLoading = true;
					drawAll();

					// スレッド停止させておく
					flgPause = true;
					BestShotPlayActivity ac = (BestShotPlayActivity)this.context;
					ac.finish();	// アクティビティを終了させる
					intent = new Intent();
					intent.setClassName(context.getPackageName(),
							BestShotUtil.ACTIVITY_CLEAR);
					intent.putExtra(BestShotUtil.INTENT_KEY_CLEAR, BestShotUtil.INTENT_VALUE_TRUE); // 1がクリア
					context.startActivity(intent);
				}
			} else if (intMode == BestShotUtil.MODE_EXCESS_END) {
				if (flgDispWaiting) {
					// ロード時の画面を表示する
					flgLoading = true;
					drawAll();

					// スレッド停止させておく
					flgPause = true;
					// Unlike the other exits, this one starts the next screen with
					// startActivityForResult and finishes afterwards.
					BestShotPlayActivity activity = (BestShotPlayActivity)this.context;
					intent = new Intent();
					intent.setClassName(activity.getPackageName(),
							BestShotUtil.ACTIVITY_CLEAR);
					intent.putExtra(BestShotUtil.INTENT_KEY_CLEAR, BestShotUtil.INTENT_VALUE_FALSE); // 0がクビ
					activity.startActivityForResult(intent, 0);
					activity.finish();
				}
			}

			break;
		}
		// イベントを通知しない場合はtrue
		return true;
	}

	/**
	 * Locks the surface canvas, paints the layers for the current mode and posts the result.
	 * Called from both the loop thread and the UI thread.
	 */
	public void drawAll() {
		/** キャンバス取得 **/
		canvas = getHolder().lockCanvas();

		if (canvas != null) {

			// Capture path: the frame goes into an off-screen bitmap as wide as the canvas and as
			// tall as the band minus the director, and that bitmap becomes the preview.
			if (intMode == BestShotUtil.MODE_TAKING) {
				// プレビュー画面に移行する
				if (daSetting.iActiveSeFlg) {
					seCamera.playSound(R.raw.se_btn06, false);
				}
				// 監督部分を除いた大きさのプレビュー画像を作る
				Bitmap bmPreview = iuBgSpace
						.getResizeBitmapAdjust(
								iDispWidth,
								iDispHeight
										- iuDirector.getBitmap().getHeight());
				// Redirects the following draws into bmPreview, which drawBg fills with margin 0
				// so the band starts at the bitmap's top.
				canvas.setBitmap(bmPreview);
				drawBg();

				iuPreview = new ImageUtil(bmPreview);
				// Shrinks the capture by PREVIEW_SCALE so it fits inside the preview frame.
				iuPreview
						.setBitmap(iuPreview.getResizeBitmapAdjust(
								(int) (iuPreview.getBitmap().getWidth() * BestShotUtil.PREVIEW_SCALE),
								0));
				iuPreview.setX((iDispWidth / 2)
						- (iuPreview.getBitmap().getWidth() / 2));
				// Centred on the same point as the preview frame.
				iuPreview.setY((((iDispHeight) - iuDirector.getBitmap()
						.getHeight()) / 2)
						- (iuPreview.getBitmap().getHeight() / 2)+iTopMargin);
			} else {
				// Paint order sets stacking: background and objects, space strips, director with
				// speech and film, scope, preview, buttons, then the loading overlay.
				drawBg();
				// 宇宙下部を描画する（背景の上）
				drawSpace();
				drawDirector();
				// スコープの表示
				if (intMode == BestShotUtil.MODE_PLAYING) {
					// The scope and shutter appear only while playing, matching the shutter check
					// in onTouchEvent.
					drawScope();
				}

				// 画像をプレビューにセットする
				if (intMode == BestShotUtil.MODE_EVALUATE || intMode == BestShotUtil.MODE_EVALUATE_WAIT) {
					// プレビューを表示する
					drawPreview();
				}
				drawButton();

				if (flgLoading) {
					drawLoading();
				}
			}

			/** キャンバスを画面に反映 **/
			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Draws the space image, then each background layer in order; after layer i it draws every
	 * object whose first image has layer i+1, so objects sit between layers for depth. An object's
	 * x is randomX plus its offset divided by dDispScale: randomX 100, offset 60 and scale 2 give
	 * 130.
	 */
	public void drawBg() {
		if (canvas != null) {
			// 背景を描画する
			int iTopMarginLocal = iTopMargin;
			// The preview bitmap has no margin, so the layers start at its top edge.
			if (intMode == BestShotUtil.MODE_TAKING) {
				iTopMarginLocal =0;
			}
			canvas.drawBitmap(iuBgSpace.getBitmap(), 0, 0, p);
			for (int indexBg = 0; indexBg < servObj.getBgImage().length; indexBg++) {
				canvas.drawBitmap(servObj.getBgImage()[indexBg].getBitmap(),
						0, iTopMarginLocal, p);
				// Objects move only in these modes; the target and loading modes show bare
				// backgrounds.
				if (intMode == BestShotUtil.MODE_PLAYING || intMode == BestShotUtil.MODE_BAD_TO_RETRY) {
					for (int iObj = 0; iObj < intOrmitData.length; iObj++) {
						if (((dsAppear[iObj].getObjectImage()[0]).getLayer() - 1) == indexBg) {
							// A row shorter than the current frame means that object has finished
							// its path and is skipped.
							if(intOrmitData[iObj].length > intPlayingIndex){
								if ((intOrmitData[iObj] != null)
										&& (intOrmitData[iObj][intPlayingIndex] != null)
										&& (intOrmitData[iObj][intPlayingIndex][0] != null)) {
									// During play, y also adds iTopMargin to go from band to
									// canvas coordinates.
									canvas.drawBitmap(
											dsAppear[iObj].getObjectImage()[dsAppear[iObj]
													.getIndexObjectImage()]
													.getBitmap(),
											(int) ((dsAppear[iObj].getRandomX()) + (intOrmitData[iObj][intPlayingIndex][0] / dDispScale)),
											(int) ((dsAppear[iObj].getRandomY())
													+iTopMargin+ (intOrmitData[iObj][intPlayingIndex][1] / dDispScale)), p);
								}
							}
						}
					}
				} else if (intMode == BestShotUtil.MODE_TAKING) {
					for (int iObj = 0; iObj < intOrmitData.length; iObj++) {
						if (((dsAppear[iObj].getObjectImage()[0]).getLayer() - 1) == indexBg) {
							if(intOrmitData[iObj].length > intPlayingIndex){
								if ((intOrmitData[iObj] != null)
										&& (intOrmitData[iObj][intPlayingIndex] != null)
										&& (intOrmitData[iObj][intPlayingIndex][0] != null)) {
									// In the capture, y has no iTopMargin because the preview
									// bitmap starts at the band top.
									canvas.drawBitmap(
											dsAppear[iObj].getObjectImage()[dsAppear[iObj]
													.getIndexObjectImage()]
													.getBitmap(),
											(int) ((dsAppear[iObj].getRandomX()) + (intOrmitData[iObj][intPlayingIndex][0] / dDispScale)),
											(int) ((dsAppear[iObj].getRandomY()) + (intOrmitData[iObj][intPlayingIndex][1] / dDispScale)), p);
								}
							}
						}
					}
				}

			}

			// The target image is centred in the frame above the director so the player sees what
			// to shoot.
			if (intMode == BestShotUtil.MODE_DISPTARGET) {
				// スコープで映すエリアを描画
				canvas.drawBitmap(iuFlameObj.getBitmap(), iuFlameObj.getX(),
						iuFlameObj.getY(), p);
				canvas.drawBitmap(
						servObj.getTargetImage().getBitmap(),
						(iDispWidth / 2)
								- (servObj.getTargetImage().getBitmap()
										.getWidth() / 2),
						(((iDispHeight) - iuDirector.getBitmap().getHeight()) / 2)
								- (servObj.getTargetImage().getBitmap()
										.getHeight() / 2)+iTopMargin, p);
			}
		}
	}

	/**
	 * Draws the director, the speech bubble, every line of the current speech row and the film
	 * count. Line i is drawn at the bubble's y plus two fifths of its height plus i line heights,
	 * a line height being the bubble height divided by CHAR_SIZE, the same value used as text
	 * size. For a line height of 20 and a bubble top of 100 in a 200 px bubble, lines sit at 180,
	 * 200 and 220.
	 */
	public void drawDirector() {
		if (canvas != null) {
			// 監督を描画する
			canvas.drawBitmap(iuDirector.getBitmap(), iuDirector.getX(),
					iuDirector.getY(), p);
			canvas.drawBitmap(iuDirectorTalkng.getBitmap(),
					iuDirectorTalkng.getX(), iuDirectorTalkng.getY(), p);
			for (int i = 0; i < strTalking[intTalkingIndex].length; i++) {
				// テキストを表示する
				if (strTalking[intTalkingIndex].length > 0) {
					// x is indented from the bubble's left edge by its width divided by
					// CHAR_X_SCALE.
					canvas.drawText(strTalking[intTalkingIndex][i],
							iuDirectorTalkng.getX()
									+ iuDirectorTalkng.getBitmap().getWidth()
									/ BestShotUtil.CHAR_X_SCALE, iuDirectorTalkng.getY()
									+ iuDirectorTalkng.getBitmap().getHeight()
									* 2 / 5
									+ (int) ((iuDirectorTalkng.getBitmap()
											.getHeight() / BestShotUtil.CHAR_SIZE)) * i,
							textPaint);
				} else {
					Log.v("debug", "セリフの文字がない！");
				}
			}
			// フィルムを描画する
			canvas.drawBitmap(iuFilm.getBitmap(), iuFilm.getX(), iuFilm.getY(), p);
		}
	}

	/**
	 * Draws the title button, the saved total to its left, and the next button.
	 */
	public void drawButton() {
		if (canvas != null) {
			// タイトルへ戻るボタンを描画する
			canvas.drawBitmap(iuTitleButton.getBitmap(), iuTitleButton.getX(),
					iuTitleButton.getY(), p);
			// Starting offset equals the title width, so the rightmost character lands at canvas
			// width minus twice the title width.
			int iDollarMargin = iuTitleButton.getBitmap().getWidth();
			// Walks the characters from the last one, moving left by each scaled width. Example:
			// "12,345" is drawn as 5, 4, 3, comma, 2, 1.
			for (int indexNum = iuTotalMoney.length - 1; indexNum > -1; indexNum--) {
				canvas.drawBitmap(
						iuTotalMoney[indexNum].getResizeBitmap(
								(float)dDispScale * 0.4f, (float)dDispScale * 0.4f),
						(iDispWidth - iuTitleButton.getBitmap().getWidth())
								- iDollarMargin, iuTitleButton.getY(), p);
				// Each character is resized at 0.4 times the scale for drawing and again here for
				// its width.
				iDollarMargin += iuTotalMoney[indexNum]
						.getResizeBitmap((float)dDispScale * 0.4f, (float)dDispScale * 0.4f)
						.getWidth();
			}
			// 次へボタンを表示する
			canvas.drawBitmap(iuNextButton.getBitmap(), iuNextButton.getX(),
					iuNextButton.getY(), p);
		}
	}

	public void drawSpace() {
		if (canvas != null) {
			// Strip ending exactly at the band top, covering the upper margin.
			canvas.drawBitmap(iuBgSpaceTop.getBitmap(), 0, iTopMargin -  iuBgSpaceTop.getBitmap().getHeight() , p);
			// Strip starting 10 px above the bottom of the first background, overlapping it to
			// hide the seam.
			canvas.drawBitmap(iuBgSpaceTop.getBitmap(), 0, iTopMargin + servObj.getBgImage()[0].getBitmap().getHeight() - 10, p);
		}
	}

	public void drawScope() {
		if (canvas != null) {
			canvas.drawBitmap(iuScope.getBitmap(), iuScope.getX(),
					iuScope.getY(), p);
			canvas.drawBitmap(iuShutterButton.getBitmap(),
					iuShutterButton.getX(), iuShutterButton.getY(), p);
		}
	}

	/**
	 * Shows the preview frame and the captured picture; in MODE_EVALUATE it adds the rank image
	 * and the reward.
	 */
	public void drawPreview() {
		if (canvas != null) {
			canvas.drawBitmap(iuFlamePreview.getBitmap(),
					iuFlamePreview.getX(), iuFlamePreview.getY(), p);
			canvas.drawBitmap(iuPreview.getBitmap(), iuPreview.getX(),
					iuPreview.getY(), p);

			if (intMode == BestShotUtil.MODE_EVALUATE) {
				canvas.drawBitmap(iuRankEvalueate.getBitmap(),
						iuRankEvalueate.getX(), iuRankEvalueate.getY(), p);
				canvas.drawBitmap(iuRankEvalueate.getBitmap(),
						iuRankEvalueate.getX(), iuRankEvalueate.getY(), p);
				int iDollarMargin = 0;
				// Reward digits are laid right to left from four fifths of the canvas width, under
				// the rank image. Example: 1000 becomes "1,000", drawn from the last 0 leftward.
				for (int indexNum = iuMoney.length - 1; indexNum > -1; indexNum--) {
					canvas.drawBitmap(
							iuMoney[indexNum].getResizeBitmap((float)dDispScale * 0.4f,
									(float)dDispScale * 0.4f),
							iDispWidth * 4 / 5 - iDollarMargin,
							iuRankEvalueate.getY()
									+ iuRankEvalueate.getBitmap().getHeight(),
							p);
					iDollarMargin += iuMoney[indexNum]
							.getResizeBitmap((float)dDispScale * 0.4f, (float)dDispScale * 0.4f)
							.getWidth();
				}
			}
		}
	}

	public void drawLoading() {
		if (canvas != null) {
			canvas.drawBitmap(iuLoading.getBitmap(), iuLoading.getX(),
					iuLoading.getY(), p);
		}
	}

	/**
	 * Picks, among objects whose objectId minus 1 equals the target id, the one closest to the aim
	 * by a measure that depends on its movement kind, then turns closeness or a stored score into
	 * a rank, a reward and a director face. Finally it writes the new total and the shot count
	 * plus one to the score table, without changing intScore or intShotCount here.
	 */
	public void evaluatePicture() {
		// 一番近いものを取得する
		double dblDistance = iDispHeight;
		double dblTmpDistance;
		// Stays 0 when no candidate wins, and the target check below then judges entry 0.
		int intNearestObjNo = 0;
		float fltDistanceX;
		float fltDistanceY;
		int intStandardScore = BestShotUtil.RANK_STANDARD_EXCELLENT;
		// 表示座標計算(X,Y)：配置元座標+配置先座標+サイズ/2
		for (int i = 0; i < dsAppear.length; i++) {
			if ((Integer.parseInt(dsAppear[i].getObjectId()) - 1) == servObj
					.getTargetId()) {
				// A null frame or coordinate means the object is off screen in this frame, so it
				// cannot be chosen.
				if (intOrmitData[i][intPlayingIndex] == null
						|| intOrmitData[i][intPlayingIndex][0] == null
						|| intOrmitData[i][intPlayingIndex][1] == null) {
					continue;
				}
				// The object's centre x: randomX plus offset divided by scale plus half its first
				// image's width. Example: 100, 60 at scale 2 and width 80 give 100 + 30 + 40 =
				// 170.
				fltDistanceX = (float) Math.abs((dsAppear[i].getRandomX() + (intOrmitData[i][intPlayingIndex][0] / dDispScale)) +
												(dsAppear[i].getObjectImage()[0].getBitmap().getWidth()/2));
				fltDistanceY = (float) Math.abs((dsAppear[i].getRandomY() + (intOrmitData[i][intPlayingIndex][1] / dDispScale)) +
												(dsAppear[i].getObjectImage()[0].getBitmap().getHeight()/2));

				// These four kinds use straight-line distance from the centre to the middle of the
				// band, the point drawDebug marks with "×".
				if ((Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_UFO1)
						|| (Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_COMMET)
						|| (Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_UFO2)
						|| (Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_SPIRIT)) {
					/** 直線距離 **/
					dblTmpDistance = Physical.getDistance(fltDistanceX,
							fltDistanceY, iDispWidth / 2, iDispHeight / 2);
				} else if ((Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_DOLPHIN_JUMP)
						|| (Integer.parseInt(dsAppear[i].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_WHALE_UPDOWN)) {
					/** Y方向の値 **/
					dblTmpDistance = intOrmitData[i][intPlayingIndex][1];
				} else {
					/** X軸の絶対値 **/
					dblTmpDistance = Math.abs((iDispWidth / 2) - fltDistanceX);
				}

				// Strict comparison, so on a tie the earlier entry wins.
				if (dblDistance > dblTmpDistance) {
					dblDistance = dblTmpDistance;
					intNearestObjNo = i;
				}
			}

		}

		// When the nearest entry is not the target, the shot is BAD.
		if ((Integer.parseInt(dsAppear[intNearestObjNo].getObjectId()) - 1) == servObj
				.getTargetId()) {
			// 一番数値の近いものとと対象オブジェクトが一致している場合
			Log.v("debug", "intNearestObjNo=[" + intNearestObjNo + "]");
			Log.v("debug", "intPlayingIndex=[" + intPlayingIndex + "]");
			Log.v("debug", "多次元配列=" + intOrmitData[intNearestObjNo][intPlayingIndex].length);

			if (intOrmitData[intNearestObjNo] != null && intOrmitData[intNearestObjNo][intPlayingIndex] != null) {
				// データが存在する場合
				// 配列の要素が3つある場合
				if (intOrmitData[intNearestObjNo][intPlayingIndex].length == 3
						&& intOrmitData[intNearestObjNo][intPlayingIndex][2] != null){
						// おもしろい・おもしろくないの基準を情報としてもっているもの
						Log.v("debug", "配列3番目が存在する");
						// A third element, when present, replaces distance scoring. A row without
						// one, such as the two-value DUMMY_ORMIT, is scored by distance.
						intStandardScore = intOrmitData[intNearestObjNo][intPlayingIndex][2];
					}else{
						// 基準を持っていない場合は距離で評価する
						Log.v("debug", "配列が揃っていない");
						// The distance is multiplied by dDispScale before being compared; e.g. 30
						// px at scale 2 is tested as 60. Thresholds are tried from EXCELLENT
						// downward, so the first one exceeded picks the rank.
						if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_EXCELLENT) {
							intStandardScore = BestShotUtil.RANK_STANDARD_EXCELLENT;
						} else if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_AMAZING) {
							intStandardScore = BestShotUtil.RANK_STANDARD_AMAZING;
						} else if (dblDistance * dDispScale  < BestShotUtil.RANK_STANDARD_DISTANCE_NICE) {
							intStandardScore = BestShotUtil.RANK_STANDARD_NICE;
						} else if (dblDistance * dDispScale  < BestShotUtil.RANK_STANDARD_DISTANCE_GOOD) {
							intStandardScore = BestShotUtil.RANK_STANDARD_GOOD;
						} else {
							intStandardScore = BestShotUtil.RANK_STANDARD_BAD;
						}
					}
			} else {
				// データが存在しない場合は距離で評価する
				if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_EXCELLENT) {
					intStandardScore = BestShotUtil.RANK_STANDARD_EXCELLENT;
				} else if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_AMAZING) {
					intStandardScore = BestShotUtil.RANK_STANDARD_AMAZING;
				} else if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_NICE) {
					intStandardScore = BestShotUtil.RANK_STANDARD_NICE;
				} else if (dblDistance * dDispScale < BestShotUtil.RANK_STANDARD_DISTANCE_GOOD) {
					intStandardScore = BestShotUtil.RANK_STANDARD_GOOD;
				} else {
					intStandardScore = BestShotUtil.RANK_STANDARD_BAD;
				}
			}
		} else {
			// 一番数値の近いものとと対象オブジェクトが一致していない場合
			intStandardScore = BestShotUtil.RANK_STANDARD_BAD;
		}

		// ランク評価を設定する
		int intMoney;
		// Score bands: at most BAD earns 0, up to GOOD earns 10, up to NICE 100, up to AMAZING
		// 1000, and anything higher 10000. Example: a preset score equal to RANK_STANDARD_NICE
		// earns 100.
		if (intStandardScore <= BestShotUtil.RANK_STANDARD_BAD) {
			// ランク外
			intDirectorKind = BestShotUtil.DIRECTOR_KIND_ANGRY;
			strTalkingRankEvaluate = BestShotUtil.getTalking(BestShotUtil.TALKING_BAD);
			intRankEvaluate = BestShotUtil.RANK_KIND_BAD;
			intMoney = 0;
		} else if (intStandardScore > BestShotUtil.RANK_STANDARD_BAD && intStandardScore <= BestShotUtil.RANK_STANDARD_GOOD) {
			// ランク3
			intDirectorKind = BestShotUtil.DIRECTOR_KIND_DEJECTED;
			strTalkingRankEvaluate = BestShotUtil
					.getTalking(BestShotUtil.TALKING_GOOD);
			intRankEvaluate = BestShotUtil.RANK_KIND_GOOD;
			intMoney = 10;
		} else if (intStandardScore > BestShotUtil.RANK_STANDARD_GOOD && intStandardScore <= BestShotUtil.RANK_STANDARD_NICE) {
			// ランク2
			intDirectorKind = BestShotUtil.DIRECTOR_KIND_NORMAL;
			strTalkingRankEvaluate = BestShotUtil
					.getTalking(BestShotUtil.TALKING_NICE);
			intRankEvaluate = BestShotUtil.RANK_KIND_NICE;
			intMoney = 100;
		} else if (intStandardScore > BestShotUtil.RANK_STANDARD_NICE && intStandardScore <= BestShotUtil.RANK_STANDARD_AMAZING) {
			// ランク1
			intDirectorKind = BestShotUtil.DIRECTOR_KIND_NORMAL;
			strTalkingRankEvaluate = BestShotUtil.getTalking(BestShotUtil.TALKING_AMAZING);
			intRankEvaluate = BestShotUtil.RANK_KIND_AMAZING;
			intMoney = 1000;
		} else {
			// 最高ランク
			intDirectorKind = BestShotUtil.DIRECTOR_KIND_AMAZING;
			strTalkingRankEvaluate = BestShotUtil
					.getTalking(BestShotUtil.TALKING_EXCELLENT);
			intRankEvaluate = BestShotUtil.RANK_KIND_EXCELLENT;
			intMoney = 10000;
		}

		// The rank kind indexes RANK_IMAGE, so kinds must stay within that array.
		iuRankEvalueate = new ImageUtil(context,
				BestShotUtil.RANK_IMAGE[intRankEvaluate]);
		iuRankEvalueate
				.setBitmap(iuRankEvalueate.getResizeBitmapAdjust(
						(int) (iuRankEvalueate.getBitmap().getWidth() * dDispScale), 0));
		// Left edge aligned with the preview frame's left edge.
		iuRankEvalueate.setX((iDispWidth / 2)
				- (iuFlamePreview.getBitmap().getWidth() / 2));
		iuRankEvalueate.setY((iuRankEvalueate.getBitmap().getHeight() / 2) +iTopMargin);
		iuMoney = changeDollar2Image(insertComma(String.valueOf(intMoney)));
		// スコアデータベースを更新
		daScore = new BestShotScoreTblAccess(context);
		daScore.readDatabase();
		// Example: a total of 1200 plus a reward of 100 writes 1300, and a BAD shot writes the
		// same total; the shot count is incremented in both cases.
		int intMoneySum = intScore + intMoney;
		int intShotCountTmp = intShotCount + 1;
		daScore.writeDatabase(BestShotUtil.DBSCORE_RANK_00, String.valueOf(intMoneySum), BestShotUtil.DBSCORE_COLUMN_NAMEVAL_USER, String.valueOf(intShotCountTmp));
}

	/**
	 * 監督を変更する
	 */
	private void createDirector() {
		// Loads fresh images for the current intDirectorKind on every call, so a changed face
		// appears once this is called again.
		iuDirector = new ImageUtil(context, BestShotUtil.DIRECTOR_IMAGE[intDirectorKind]);
		iuDirector.setBitmap(iuDirector.getResizeBitmapAdjust((int)(iuDirector.getBitmap().getWidth() * dDispScale), 0));
		iuDirector.setX(0);
		// The director sits bottom-left and the bubble bottom-right, both with their bottoms on
		// the band's bottom edge.
		iuDirector.setY(iDispHeight + iTopMargin - iuDirector.getBitmap().getHeight() );
		iuDirectorTalkng = new ImageUtil(context,
				BestShotUtil.DIRECTOR_TALKING_IMAGE[intDirectorKind]);
		iuDirectorTalkng.setBitmap(iuDirectorTalkng.getResizeBitmapAdjust(
				(int) (iuDirectorTalkng.getBitmap().getWidth() * dDispScale), 0));
		iuDirectorTalkng.setX(iDispWidth
				- iuDirectorTalkng.getBitmap().getWidth());
		iuDirectorTalkng.setY(iDispHeight + iTopMargin
				- iuDirectorTalkng.getBitmap().getHeight());
	}

	/**
	 * フィルムを設定する
	 */
	private void createFilm() {
		// FILM_IMAGE is indexed by count minus 1, so zero is skipped and film count 1 uses entry
		// 0.
		if (intFilmCount != BestShotUtil.FILM_COUNT_ZERO) {
			iuFilm = new ImageUtil(context, BestShotUtil.FILM_IMAGE[intFilmCount - 1]);
			iuFilm.setBitmap(iuFilm.getResizeBitmapAdjust((int) (iuFilm.getBitmap().getWidth() * dDispScale), 0));
			// Places the film over the director: x is the director's centre minus two thirds of
			// the film width; e.g. director x 0, width 300 and film width 90 give 90.
			iuFilm.setX((int) ((iuDirector.getX() + (iuDirector.getBitmap().getWidth() / 2))
					- (iuFilm.getBitmap().getWidth() / 1.5)));
			iuFilm.setY((int) ((iuDirector.getY() + (iuDirector.getBitmap().getHeight()))
					- (iuFilm.getBitmap().getHeight() * 1.5)));
		}
	}

	/**
	 * 3桁毎にコンマを挿入する
	 * @param str	：変換したい数値の文字列
	 * @return String	：3桁毎にコンマを挿入した文字列
	 */
	public String insertComma(String str) {
		// The format groups thousands and pads to width 3, and trim drops the padding: 5 becomes "
		// 5" and then "5", and 12345 becomes "12,345". The US locale keeps that ',' on any device.
		return String.format(Locale.US, "%1$,3d", Integer.parseInt(str)).trim();
	}

	/**
	 * 金額を画像に変換する
	 * @return ImageUtil[]	：金額に合わせた画像
	 */
	public ImageUtil[] changeDollar2Image(String str) {
		// All twelve resources are decoded anew on each call.
		Bitmap[] bmNumber = {BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_0),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_1),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_2),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_3),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_4),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_5),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_6),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_7),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_8),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_9),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_comma),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.bestshot_img_number_money_dollar),
		};

		// One image per character of the string, commas included.
		ImageUtil[] iu = new ImageUtil[str.length()];
		for (int i = 0; i < str.length(); i++) {
			if (",".equals("" + str.charAt(i))) {
				iu[i] = new ImageUtil(bmNumber[10]);
			} else {
				// Any character other than a digit or comma, such as the '-' of a negative amount,
				// makes parseInt throw NumberFormatException.
				iu[i] = new ImageUtil(bmNumber[Integer.parseInt("" + str.charAt(i))]);
			}
		}
		return iu;
	}

	/**
	 * Recycles the view's bitmaps and those held by the object service, then drops the references;
	 * nothing may draw afterwards, so surfaceDestroyed calls it only after the loop is joined.
	 */
	private void releaseAll() {
		/** Bitmapリリース **/
		servObj.releaseAll();
		if (iuDirector != null && iuDirector.getBitmap() != null) {
			iuDirector.getBitmap().recycle();
		}
		if (iuDirectorTalkng != null && iuDirectorTalkng.getBitmap() != null) {
			iuDirectorTalkng.getBitmap().recycle();
		}
		if (iuFlameObj != null && iuFlameObj.getBitmap() != null) {
			iuFlameObj.getBitmap().recycle();
		}
		if (iuFlamePreview != null && iuFlamePreview.getBitmap() != null) {
			iuFlamePreview.getBitmap().recycle();
		}
		if (iuPreview != null && iuPreview.getBitmap() != null) {
			iuPreview.getBitmap().recycle();
		}
		if (iuRankEvalueate != null && iuRankEvalueate.getBitmap() != null) {
			iuRankEvalueate.getBitmap().recycle();
		}
		if (iuScope != null && iuScope.getBitmap() != null) {
			iuScope.getBitmap().recycle();
		}
		if (iuTitleButton != null && iuTitleButton.getBitmap() != null) {
			iuTitleButton.getBitmap().recycle();
		}
		if (iuBgSpace != null && iuBgSpace.getBitmap() != null) {
			iuBgSpace.getBitmap().recycle();
		}

		// The service goes last, after its own releaseAll has run.
		servObj = null;
		intOrmitData = null;
		seCamera = null;
		iuDirector = null;
		iuDirectorTalkng = null;
		iuFlameObj = null;
		iuFlamePreview = null;
		iuPreview = null;
		iuRankEvalueate = null;
		iuScope = null;
		iuTitleButton = null;
		iuBgSpace = null;
		/** GC発動 **/
		System.gc();
	}

	/**
	 * Overlays mode, handshake flag, background and target ids, stage, film, frame index and scale
	 * as text at fixed pixel positions, plus a "×" at the band centre used by evaluatePicture.
	 */
	public void drawDebug() {
		if (canvas != null) {
			canvas.drawText("MODE:" + String.valueOf(intMode), 20, 100,
					textPaint);
			canvas.drawText("WAIT:" + String.valueOf(flgDispWaiting), 20, 120,
					textPaint);
			canvas.drawText("BGID:" + String.valueOf(servObj.getBgId()), 20,
					140, textPaint);
			canvas.drawText("TGID:" + String.valueOf(servObj.getTargetId()), 20,
					160, textPaint);
			canvas.drawText("STGE:" + String.valueOf(intShotCount), 20, 180,
					textPaint);
			canvas.drawText("FILM:" + String.valueOf(intFilmCount), 20, 200,
					textPaint);
			canvas.drawText("INDX:" + String.valueOf(intPlayingIndex), 20, 220,
					textPaint);
			canvas.drawText("SCAL:" + String.valueOf(dDispScale), 20, 240,
					textPaint);
			canvas.drawText("×", (iDispWidth / 2),
					((iDispHeight / 2)), textPaint);
		}
	}
}
