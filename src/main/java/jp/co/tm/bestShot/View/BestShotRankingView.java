/*
 * Draws a static ranking screen on a SurfaceView. Once the surface exists, it measures the canvas,
 * loads the background, rank labels and number glyphs, reads the stored scores and paints
 * everything in one pass. The screen is redrawn only through drawBgAll, which locks the holder's
 * canvas into the shared canvas field that drawBg, drawRanking and drawBtn paint on. Each score
 * string is grouped with commas by insertComma, mapped to glyph images by changeDollar2Image and
 * drawn right-aligned after a dollar sign. Lifting a touch on the title button recycles the
 * bitmaps and asks the hosting activity for the title view.
 */
package jp.co.tm.bestShot.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

import jp.co.tm.Common.Image.DecisionUtil;
import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.app0006bestShot.R;
import jp.co.tm.bestShot.Activity.BestShotMainActivity;
import jp.co.tm.bestShot.Database.BestShotScoreTblAccess;
import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotRankingView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private Paint p = new Paint();
	/**
	 * Holds a canvas only between lockCanvas and unlockCanvasAndPost; the draw methods skip their
	 * work while it is null.
	 */
	private Canvas canvas;
	private ImageUtil iuBgSpace;
	private ImageUtil iuBgRanking;
	private ImageUtil iuBtnTitle;
	private ImageUtil[] iuImgRank;
	/**
	 * Glyphs by index: 0 to 9 are the digits of that value, 10 is the comma and 11 the dollar
	 * sign, so a digit character can index it directly.
	 */
	private Bitmap[] bmNumber;
	public int iDispWidth;
	/**
	 * After surfaceCreated this is the height of the width-fitted ranking background, not of the
	 * whole surface.
	 */
	public int iDispHeight;
	public double dDispScale;
	public int iTopMargin;
	public int iMuVolume;
	public int iSeVolume;
	private Context context;
	private BestShotScoreTblAccess dbaScore;

	public BestShotRankingView(Context context) {
		super(context);
		setFocusable(true);
		getHolder().addCallback(this);
		this.context = context;
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		// サイズ取得
		canvas = getHolder().lockCanvas();
		if (canvas != null) {
			iDispWidth = canvas.getWidth();
			iDispHeight = canvas.getHeight();
			dDispScale = (double) iDispWidth / BestShotUtil.STANDARD_SCALE_WIDTH;
		}

		if (canvas != null) {
			getHolder().unlockCanvasAndPost(canvas);
		}

		// 各種クラス作成
		this.iuBgSpace = new ImageUtil(this.context,
				R.drawable.bestshot_bg_space);
		this.iuBgRanking = new ImageUtil(this.context,
				R.drawable.bestshot_bg_ranking);
		// Centers the width-fitted background vertically, e.g. a 1920-high surface with a
		// 1600-high fitted background gives a margin of (1920 - 1600) / 2 = 160.
		iTopMargin = (iDispHeight - this.iuBgRanking.getResizeBitmapAdjust(
				iDispWidth, 0).getHeight()) / 2;
		// From here on, layout math uses the background's height, so positions are measured
		// against the background rather than the surface.
		iDispHeight = iDispHeight - iTopMargin * 2;
		// 各種クラス作成
		dbaScore = new BestShotScoreTblAccess(context.getApplicationContext());
		// Loads the ranking that drawRanking reads; listRankingScore needs at least ten entries,
		// one per rank label, or drawRanking hits an index error.
		dbaScore.readDatabase();

		// スコア表示系の変更
		iuImgRank = new ImageUtil[10];
		iuImgRank[0] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_1);
		iuImgRank[1] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_2);
		iuImgRank[2] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_3);
		iuImgRank[3] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_4);
		iuImgRank[4] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_5);
		iuImgRank[5] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_6);
		iuImgRank[6] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_7);
		iuImgRank[7] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_8);
		iuImgRank[8] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_9);
		iuImgRank[9] = new ImageUtil(context,
				R.drawable.bestshot_img_number_ranking_10);
		bmNumber = new Bitmap[12];
		bmNumber[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_0);
		bmNumber[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_1);
		bmNumber[2] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_2);
		bmNumber[3] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_3);
		bmNumber[4] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_4);
		bmNumber[5] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_5);
		bmNumber[6] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_6);
		bmNumber[7] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_7);
		bmNumber[8] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_8);
		bmNumber[9] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_9);
		bmNumber[10] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_comma);
		bmNumber[11] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bestshot_img_number_money_dollar);
		// Labels are stacked one tenth of the width from the left, starting a quarter of the way
		// down the background, one label height apart plus a tenth of a label height, e.g. 60-high
		// labels on a 1600-high background put index 2 at iTopMargin + 400 + 120 + 6.
		for (int indexRank = 0; indexRank < iuImgRank.length; indexRank++) {
			iuImgRank[indexRank].setX(iDispWidth / 10);
			iuImgRank[indexRank]
					.setY(iTopMargin
							+ iDispHeight
							/ 4
							+ iuImgRank[indexRank].getResizeBitmap(
									(float) dDispScale, (float) dDispScale)
									.getHeight() * indexRank
							+ iuImgRank[indexRank]
									.getResizeBitmap((float) dDispScale,
											(float) dDispScale).getHeight()
							/ 10);
		}

		this.iuBtnTitle = new ImageUtil(this.context,
				R.drawable.bestshot_btn_title_on);
		// Centers the button by its 1.5-times size, the same size drawBtn draws and onTouchEvent
		// tests.
		iuBtnTitle
				.setX(iDispWidth
						/ 2
						- this.iuBtnTitle.getResizeBitmap(
								(float) dDispScale * 1.5f,
								(float) dDispScale * 1.5f).getWidth() / 2);
		// Puts the button's top two 1x button heights above the bottom edge of the background.
		iuBtnTitle
				.setY(iDispHeight
						+ iTopMargin
						- this.iuBtnTitle.getResizeBitmap((float) dDispScale,
								(float) dDispScale).getHeight() * 2);

		drawBgAll(false);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	public void run() {

	}

	public void stop() {
	}

	public void restart() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP acts; returning true for every event keeps the view receiving the rest of
		// a gesture after its ACTION_DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			// 各種ボタンを押したか判定
			// TITLEに戻るを押したか判定
			if (DecisionUtil.isInsideSquare((int) event.getX(),
					(int) event.getY(), iuBtnTitle.getX(), iuBtnTitle.getY(),
					iuBtnTitle.getResizeBitmap((float) dDispScale * 1.5f, (float) dDispScale * 1.5f))) {
				BestShotMainActivity activity = (BestShotMainActivity) context;
				// Bitmaps are recycled and fields nulled here, so this view must not draw again
				// after handing over to the title screen.
				releaseAll();
				activity.callTitleView();
			}
			break;
		}
		return true;
	}

	// ----------外部呼び出しメソッド----------//
	public void drawBgAll(boolean flg) {
		canvas = getHolder().lockCanvas();
		if (canvas != null) {
			// The call order sets the layering: background first, then the ranking, then the
			// button on top.
			drawBg();
			drawRanking();
			drawBtn();
		}

		if (canvas != null) {
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	public void drawBg() {
		if (canvas != null) {
			canvas.drawBitmap(this.iuBgSpace.getBitmap(), 0, 0, p);
			canvas.drawBitmap(
					this.iuBgRanking.getResizeBitmapAdjust(iDispWidth, 0), 0,
					iTopMargin, p);
		}
	}

	public void drawRanking() {
		if (canvas != null) {
			// listRankingScore.get(i)[0] is read as the score text for the rank label at index i.
			for (int indexRank = 0; indexRank < iuImgRank.length; indexRank++) {
				canvas.drawBitmap(iuImgRank[indexRank].getResizeBitmap(
						(float) dDispScale, (float) dDispScale), iuImgRank[indexRank].getX(),
						iuImgRank[indexRank].getY(), p);
				// Runs once per character of the raw score text, and each pass draws the whole
				// formatted number at the same position.
				for (int indexString = 0; indexString < dbaScore.listRankingScore
						.get(indexRank)[0].length(); indexString++) {
					ImageUtil[] tmpIu = changeDollar2Image(insertComma(dbaScore.listRankingScore
							.get(indexRank)[0]));
					int iDollarMargin = 0;
					// 桁数を比較して描画
					for (int indexNum = tmpIu.length - 1; indexNum > -1; indexNum--) {
						canvas.drawBitmap(tmpIu[indexNum].getResizeBitmap(
								(float) dDispScale * 0.4f,
								(float) dDispScale * 0.4f), iDispWidth * 4 / 5
								- iDollarMargin, iuImgRank[indexRank].getY(), p);
						iDollarMargin += tmpIu[indexNum].getResizeBitmap(
								(float) dDispScale * 0.4f,
								(float) dDispScale * 0.4f).getWidth();
					}
					// The dollar sign lands left of the first glyph, at four fifths of the width
					// minus the summed glyph widths.
					canvas.drawBitmap(
							new ImageUtil(bmNumber[11]).getResizeBitmap(
									(float) dDispScale * 0.4f,
									(float) dDispScale * 0.4f), iDispWidth * 4
									/ 5 - iDollarMargin,
							iuImgRank[indexRank].getY(), p);
				}
			}
		}
	}

	public void drawBtn() {
		if (canvas != null) {
			canvas.drawBitmap(this.iuBtnTitle.getResizeBitmap(
					(float) dDispScale * 1.5f, (float) dDispScale * 1.5f),
					iuBtnTitle.getX(), iuBtnTitle.getY(), p);
		}
	}

	/**
	 * parseInt throws on empty or non-numeric text. The width of 3 pads short numbers, so "7"
	 * becomes "  7" before trim. The US locale keeps the separator a ',' on any device.
	 */
	public String insertComma(String str) {
		// The ',' flag groups thousands, e.g. "1234567" becomes "1,234,567".
		return String.format(Locale.US, "%1$,3d", Integer.parseInt(str)).trim();
	}

	/**
	 * Each character maps to a glyph: ',' to bmNumber[10] and a digit to bmNumber at its value,
	 * e.g. "1,200" gives 1, comma, 2, 0, 0; any other character makes parseInt throw
	 * NumberFormatException.
	 */
	public ImageUtil[] changeDollar2Image(String str) {
		ImageUtil[] iu = new ImageUtil[str.length()];
		for (int i = 0; i < str.length(); i++) {
			if (",".equals("" + str.charAt(i))) {
				iu[i] = new ImageUtil(bmNumber[10]);
			} else {
				iu[i] = new ImageUtil(bmNumber[Integer.parseInt(""
						+ str.charAt(i))]);
			}
		}
		return iu;
	}

	/**
	 * Recycles the backgrounds, title button and number glyphs, then nulls the fields; drawing
	 * after this would dereference those nulls, so it runs only when leaving the screen.
	 */
	private void releaseAll() {
		if (this.iuBgSpace != null && this.iuBgSpace.getBitmap() != null) {
			this.iuBgSpace.getBitmap().recycle();
		}
		if (this.iuBgRanking != null && this.iuBgRanking.getBitmap() != null) {
			this.iuBgRanking.getBitmap().recycle();
		}
		if (this.iuBtnTitle != null && this.iuBtnTitle.getBitmap() != null) {
			this.iuBtnTitle.getBitmap().recycle();
		}
		for (int i = 0; i < this.bmNumber.length; i++) {
			if (this.bmNumber[i] != null) {
				this.bmNumber[i].recycle();
			}
		}
		iuBgSpace = null;
		iuBgRanking = null;
		iuBtnTitle = null;
		bmNumber = null;
	}
}
