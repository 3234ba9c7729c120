/*
 * Shows a settings screen whose two switches turn background music and sound effects on or off,
 * storing each choice in the settings table. On surface creation it measures the canvas, fits the
 * setting background to the width, reads the saved flags and lays out two label-and-switch rows
 * plus a title button. A lifted touch on a switch writes the opposite value, re-reads the table so
 * iActiveMuFlg and iActiveSeFlg match what is stored, and redraws; drawBtn picks on or off images
 * from those flags on each draw. Lifting on the title button recycles the bitmaps and hands
 * control to the activity's title view.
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

public class BestShotSettingView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private Paint p = new Paint();
	/**
	 * Holds a canvas only between lockCanvas and unlockCanvasAndPost in drawBgAll; drawBg and
	 * drawBtn do nothing while it is null.
	 */
	private Canvas canvas;
	private ImageUtil iuBgSpace;
	private ImageUtil iuBgSetting;
	private ImageUtil iuBtnTitle;
	private ImageUtil iuImgBgm;
	private ImageUtil iuBtnBgm;
	private ImageUtil iuImgSe;
	private ImageUtil iuBtnSe;
	public int iDispWidth;
	public int iDispHeight;
	public double dDispScale;
	public int iTopMargin;
	public int iMuVolume;
	public int iSeVolume;
	private Context context;
	private BestShotSettingTblAccess dbaSetting;

	public BestShotSettingView(Context context) {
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
		this.iuBgSetting = new ImageUtil(this.context,
				R.drawable.bestshot_bg_setting);
		// Centers the width-fitted background vertically; half the leftover height goes above and
		// half below.
		iTopMargin = (iDispHeight - this.iuBgSetting.getResizeBitmapAdjust(
				iDispWidth, 0).getHeight()) / 2;
		// Layout below measures against the background's height instead of the surface's.
		iDispHeight = iDispHeight - iTopMargin * 2;
		// 各種クラス作成
		dbaSetting = new BestShotSettingTblAccess(context
				.getApplicationContext());
		// Loads the flags that pick the switch images here and in drawBtn.
		dbaSetting.readDatabase();

		this.iuImgBgm = new ImageUtil(this.context,
				R.drawable.bestshot_img_setting_bgm);
		// A label ends where its switch begins, at three fifths of the width, e.g. width 1000 and
		// a 200-wide label put the label at x = 400 and the switch at x = 600.
		iuImgBgm.setX(iDispWidth
				/ 5
				* 3
				- iuImgBgm.getResizeBitmap((float) dDispScale,
						(float) dDispScale).getWidth());
		iuImgBgm.setY(iTopMargin
				+ iDispHeight
				/ 3);
		this.iuBtnBgm = new ImageUtil(this.context,
				R.drawable.bestshot_img_setting_on);
		iuBtnBgm.setX(iDispWidth / 5 * 3);
		iuBtnBgm.setY(iTopMargin
				+ iDispHeight
				/ 3);

		this.iuImgSe = new ImageUtil(this.context,
				R.drawable.bestshot_img_setting_se);
		iuImgSe.setX(iDispWidth
				/ 5
				* 3
				- iuImgSe.getResizeBitmap((float) dDispScale, (float) dDispScale)
						.getWidth());
		// The SE row sits 2.2 BGM label heights below the BGM row in integer steps, e.g. a 50-high
		// label gives 50 / 10 * 22 = 110.
		iuImgSe.setY(iTopMargin
				+ iDispHeight
				/ 3
				+ iuImgBgm.getResizeBitmap((float) dDispScale,
						(float) dDispScale).getHeight() / 10 * 22);
		// The first SE image follows the saved flag; the BGM switch starts as on, but drawBtn
		// resets both from the flags each time it draws.
		if (this.dbaSetting.iActiveSeFlg) {
			this.iuBtnSe = new ImageUtil(this.context,
					R.drawable.bestshot_img_setting_on);
		} else {
			this.iuBtnSe = new ImageUtil(this.context,
					R.drawable.bestshot_img_setting_off);
		}
		iuBtnSe.setX(iDispWidth / 5 * 3);
		iuBtnSe.setY(iTopMargin
				+ iDispHeight
				/ 3
				+ iuImgBgm.getResizeBitmap((float) dDispScale,
						(float) dDispScale).getHeight() / 10 * 22);

		this.iuBtnTitle = new ImageUtil(this.context,
				R.drawable.bestshot_btn_title_on);
		// Centers the button by its 1.5-times size, the size drawBtn draws it at.
		iuBtnTitle
				.setX(iDispWidth
						/ 2
						- this.iuBtnTitle.getResizeBitmap(
								(float) dDispScale * 1.5f,
								(float) dDispScale * 1.5f).getWidth() / 2);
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
		// Only ACTION_UP acts, testing BGM, then SE, then title, so the first hit wins; returning
		// true keeps the view receiving the rest of each gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			// 各種ボタンを押したか判定
			if (DecisionUtil.isInsideSquare((int) event.getX(),
					(int) event.getY(), iuBtnBgm.getX(), iuBtnBgm.getY(),
					iuBtnBgm.getBitmap())) {
				// BGMボタンを押したか判定
				if (this.dbaSetting.iActiveMuFlg) {
					// Write, then re-read so the flag matches the stored value before drawBtn uses
					// it to choose the switch image.
					this.dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_MUSIC, BestShotUtil.DBSETTING_VAL_OFF);
					dbaSetting.readDatabase();
					drawBgAll(false);
				} else {
					this.dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_MUSIC, BestShotUtil.DBSETTING_VAL_ON);
					dbaSetting.readDatabase();
					drawBgAll(false);
				}
			} else if (DecisionUtil.isInsideSquare((int) event.getX(),
					(int) event.getY(), iuBtnSe.getX(), iuBtnSe.getY(),
					iuBtnSe.getBitmap())) {
				// SEボタンを押したか判定
				if (this.dbaSetting.iActiveSeFlg) {
					// Same write, re-read and redraw order as the BGM switch.
					this.dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_SE, BestShotUtil.DBSETTING_VAL_OFF);
					dbaSetting.readDatabase();
					drawBgAll(false);
				} else {
					this.dbaSetting.writeDatabase(BestShotUtil.DBSETTING_KEY_SE, BestShotUtil.DBSETTING_VAL_ON);
					dbaSetting.readDatabase();
					drawBgAll(false);
				}
			} else if (DecisionUtil.isInsideSquare((int) event.getX(),
					(int) event.getY(), iuBtnTitle.getX(), iuBtnTitle.getY(),
					iuBtnTitle.getBitmap())) {
				// TITLEに戻るを押したか判定
				BestShotMainActivity activity = (BestShotMainActivity) context;
				// Bitmaps are recycled and fields nulled here, so this view must not draw again
				// after the title view is requested.
				releaseAll();
				activity.callTitleView();
			}
			break;
		}
		return true;
	}

	public void drawBgAll(boolean flg) {
		canvas = getHolder().lockCanvas();
		if (canvas != null) {
			// Background and labels are drawn first so the switches and title button land on top.
			drawBg();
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
					this.iuBgSetting.getResizeBitmapAdjust(iDispWidth, 0), 0,
					iTopMargin, p);
			canvas.drawBitmap(this.iuImgBgm.getResizeBitmap((float) dDispScale,
					(float) dDispScale), iuImgBgm.getX(), iuImgBgm.getY(), p);
			canvas.drawBitmap(this.iuImgSe.getResizeBitmap((float) dDispScale,
					(float) dDispScale), iuImgSe.getX(), iuImgSe.getY(), p);
		}
	}

	public void drawBtn() {
		if (canvas != null) {
			// BGM画像切り替え
			if (this.dbaSetting.iActiveMuFlg) {
				// Images are reloaded on each draw so the switches follow the latest flags read
				// from the table.
				this.iuBtnBgm.setBitmap(context,
						R.drawable.bestshot_img_setting_on);
			} else {
				this.iuBtnBgm.setBitmap(context,
						R.drawable.bestshot_img_setting_off);
			}
			// SE画像切り替え
			if (this.dbaSetting.iActiveSeFlg) {
				this.iuBtnSe.setBitmap(context,
						R.drawable.bestshot_img_setting_on);
			} else {
				this.iuBtnSe.setBitmap(context,
						R.drawable.bestshot_img_setting_off);
			}
			// 画像配置
			canvas.drawBitmap(this.iuBtnBgm.getResizeBitmap((float) dDispScale,
					(float) dDispScale), iuBtnBgm.getX(), iuBtnBgm.getY(), p);
			// Switches draw at 1x scale, the title button at 1.5 times, matching its centered
			// placement.
			canvas.drawBitmap(this.iuBtnSe.getResizeBitmap((float) dDispScale,
					(float) dDispScale), iuBtnSe.getX(), iuBtnSe.getY(), p);
			canvas.drawBitmap(this.iuBtnTitle.getResizeBitmap(
					(float) dDispScale * 1.5f, (float) dDispScale * 1.5f),
					iuBtnTitle.getX(), iuBtnTitle.getY(), p);
		}
	}

	/**
	 * Recycles every bitmap this view loaded and nulls the fields; the draw methods would
	 * dereference those nulls, so it runs only when leaving the screen.
	 */
	private void releaseAll() {
		if (this.iuBgSpace != null && this.iuBgSpace.getBitmap() != null) {
			this.iuBgSpace.getBitmap().recycle();
		}
		if (this.iuBgSetting != null && this.iuBgSetting.getBitmap() != null) {
			this.iuBgSetting.getBitmap().recycle();
		}
		if (this.iuBtnTitle != null && this.iuBtnTitle.getBitmap() != null) {
			this.iuBtnTitle.getBitmap().recycle();
		}
		if (this.iuImgBgm != null && this.iuImgBgm.getBitmap() != null) {
			this.iuImgBgm.getBitmap().recycle();
		}
		if (this.iuBtnBgm != null && this.iuBtnBgm.getBitmap() != null) {
			this.iuBtnBgm.getBitmap().recycle();
		}
		if (this.iuImgSe != null && this.iuImgSe.getBitmap() != null) {
			this.iuImgSe.getBitmap().recycle();
		}
		if (this.iuBtnSe != null && this.iuBtnSe.getBitmap() != null) {
			this.iuBtnSe.getBitmap().recycle();
		}
		this.iuBgSpace = null;
		this.iuBgSetting = null;
		this.iuBtnTitle = null;
		this.iuImgBgm = null;
		this.iuBtnBgm = null;
		this.iuImgSe = null;
		this.iuBtnSe = null;
	}
}
