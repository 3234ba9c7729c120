/*
 * Picks a stage background and a target object, loads and scales their images, then builds a
 * frame-by-frame position table for the objects shown in one game. desideTarget must run first: it
 * fixes intBgId and intTargetId and fills objStageTarget and iuBg. createOrmitData then draws from
 * objStageTarget to fill objAppear and intOrmitData, calling getOrmit for each object whose start
 * frame falls inside the table. getOrmit both returns a path and sets that object's random X/Y
 * offsets. The getters return these arrays as they are, and releaseAll recycles the bitmaps they
 * hold.
 */
package jp.co.tm.bestShot.Service;

import android.content.Context;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.bestShot.DataSet.BestShotObjectDataSet;
import jp.co.tm.bestShot.Util.BestShotObjectUtil;
import jp.co.tm.bestShot.Util.BestShotOrmitUtil;
import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotObjectService {

	/** コンテキスト */
	private Context context;
	/** 背景ID */
	private int intBgId;
	/** オブジェクトID_ターゲット用 */
	private int intObjId;
	/** ターゲットID */
	private int intTargetId;
	/** 表示倍率 */
	private double dDispScale;
	/** 背景画像 */
	private ImageUtil[] iuBg;
	/** 設定したステージのターゲットとしてのオブジェクト */
	private BestShotObjectDataSet[] objStageTarget;
	/** 設定したステージの同時表示オブジェクト */
	private BestShotObjectDataSet[] objAppear;
	/** オブジェクト軌道 */
	private Integer[][][] intOrmitData;
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param dDispScale 表示倍率
	 */
	public BestShotObjectService(Context context, double dDispScale){
		
		// Only the scale and context are stored here; no images are loaded until desideTarget
		// runs.
		this.dDispScale = dDispScale;
		this.context = context;
		
	}
	
	/**
	 * ステージ情報からステージのIDを決定し、画像などを設定する
	 */
	public void desideTarget(boolean flgEndless, String stageNo){
		
		if(flgEndless){
			
			// Starting at the table length makes the loop run at least once, and it keeps drawing
			// until bg*MAX_OBJECT_OF_STAGE+obj indexes a real STAGE_DATA row.
			// Math.round(9.0*random) gives 0 to 9, with 0 and 9 half as likely as the other
			// values.
			intTargetId = BestShotObjectUtil.STAGE_DATA.length;
			
			while(intTargetId >= BestShotObjectUtil.STAGE_DATA.length){
				
				// 背景をランダムに選択
				intBgId = (int) Math.round(9.0 * Math.random());
				// オブジェクトをランダムに選択
				intObjId = (int) Math.round(9.0 * Math.random());
				// ターゲットを決定
				intTargetId = intBgId * BestShotObjectUtil.MAX_OBJECT_OF_STAGE + intObjId;
				
			}
			
		}else{
			
			intTargetId = BestShotObjectUtil.STAGE_DATA.length;
			int intStage;
			
			// Maps the stage number to a background id: 1→4, 2→0, 3→1, 4 or 5→3, 6 or 7→2, and any
			// other number→5. stageNo must parse as an int, or parseInt throws
			// NumberFormatException.
			if(Integer.parseInt(stageNo) == 1){
				intStage = 4;
			}else if(Integer.parseInt(stageNo) == 2){
				intStage = 0;
			}else if(Integer.parseInt(stageNo) == 3){
				intStage = 1;
			}else if(Integer.parseInt(stageNo) == 4 || Integer.parseInt(stageNo) == 5){
				intStage = 3;
			}else if(Integer.parseInt(stageNo) == 6 || Integer.parseInt(stageNo) == 7){
				intStage = 2;
			}else{
				intStage = 5;
			}
			
			// The background is fixed, so only the object index is redrawn until the id fits the
			// table, e.g. background 3 with object 7 gives 3*MAX_OBJECT_OF_STAGE+7.
			while(intTargetId >= BestShotObjectUtil.STAGE_DATA.length){
				
				// ステージに対応する背景を設定
				intBgId = intStage;
				// オブジェクトをランダムに選択
				intObjId = (int) Math.round(9.0 * Math.random());
				// ターゲットを決定
				intTargetId = intBgId * BestShotObjectUtil.MAX_OBJECT_OF_STAGE + intObjId;
				
			}
		}	
		
		// オブジェクト立ち上げ
		objStageTarget = new BestShotObjectDataSet[BestShotObjectUtil.MAX_OBJECT_OF_STAGE];
		// index counts only matching rows, so slots fill in STAGE_DATA order. getTargetImage,
		// getTalkingTarget and createOrmitData read slot intTargetId - intBgId*MAX_OBJECT_OF_STAGE
		// as the target, so which object counts as the target depends on this row order.
		int index = 0;
		for(int i = 0; i < BestShotObjectUtil.STAGE_DATA.length; i++){
			// 設定した背景に乗っているオブジェクトのときだけ処理
			if(intBgId == Integer.parseInt(BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_BGID])){
				// This local shadows the field of the same name. The OBJID column is one-based,
				// hence the -1 to index OBJECT_IMAGE.
				int intObjId = Integer.parseInt(BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_OBJID]) - 1;
				ImageUtil[] iuObj = new ImageUtil[BestShotObjectUtil.OBJECT_IMAGE[intObjId].length];
				for(int indexObj = 0; indexObj < BestShotObjectUtil.OBJECT_IMAGE[intObjId].length; indexObj++){
					iuObj[indexObj] = new ImageUtil(context, BestShotObjectUtil.OBJECT_IMAGE[intObjId][indexObj]);
					// Each frame is resized to its width times dDispScale, truncated to int; a 120
					// px image at scale 1.5 becomes 180.
					iuObj[indexObj].setBitmap(iuObj[indexObj].getResizeBitmapAdjust(
							(int) (iuObj[indexObj].getBitmap().getWidth() * dDispScale), 0));
					// Every frame of the object gets the layer from its STAGE_DATA row.
					iuObj[indexObj].setLayer(Integer.parseInt(BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_LAYERID]));
				}
				objStageTarget[index] = new BestShotObjectDataSet(
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_BGID],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_OBJID],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_OBJNAME],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_ORMITID],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_SPEEDID],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_TALKINGID],
						BestShotObjectUtil.STAGE_DATA[i][BestShotObjectUtil.STAGE_DATA_INDEX_HORIZON],
						iuObj);
				index++;
			}
		}

		// 背景表示
		iuBg = new ImageUtil[BestShotObjectUtil.BG_IMAGE[intBgId].length];
		// The background frames for the chosen id are scaled the same way as the object frames.
		for(int indexBg = 0; indexBg < BestShotObjectUtil.BG_IMAGE[intBgId].length; indexBg++){
			iuBg[indexBg] = new ImageUtil(context, BestShotObjectUtil.BG_IMAGE[intBgId][indexBg]);
			iuBg[indexBg].setBitmap(iuBg[indexBg].getResizeBitmapAdjust(
					(int) (iuBg[indexBg].getBitmap().getWidth() * dDispScale), 0));
		}
		
	}

	/**
	 * ステージ上の出現オブジェクトデータを生成する
	 */
	public void createOrmitData(){

		// 軌道データと設定したオブジェクトを格納
		intOrmitData = new Integer[BestShotUtil.MAX_OBJECT_1GAME][1200][3];
		// オブジェクトランダムの計算用の配列
		objAppear = new BestShotObjectDataSet[BestShotUtil.MAX_OBJECT_1GAME];

		for(int iTime = 0; iTime < objAppear.length; iTime++){

			// This is the sum of two rounded draws, 0..10 plus 0..5, so 0 to 15. For example, 7 +
			// 2 = 9 keeps slot 9, while 8 + 3 = 11 is above 9 and is replaced by the target's
			// slot. Every sum from 10 to 15 therefore sends the pick to the target.
			int intRandom = (int) (Math.round(10.0 * Math.random()) +
							Math.round(10.0 * Math.random() / 2.0));

			if(intRandom > 9){
				intRandom = intTargetId - intBgId * BestShotObjectUtil.MAX_OBJECT_OF_STAGE;
			}
			// Each appearance gets its own data set, so the offsets that getOrmit sets apply only
			// to objAppear and leave objStageTarget unchanged.
			objAppear[iTime] = new BestShotObjectDataSet(
					objStageTarget[intRandom].getBgId(),
					objStageTarget[intRandom].getObjectId(),
					objStageTarget[intRandom].getObjectName(),
					objStageTarget[intRandom].getOrmitId(),
					objStageTarget[intRandom].getSpeedId(),
					objStageTarget[intRandom].getTalking(),
					objStageTarget[intRandom].getHorizon(),
					objStageTarget[intRandom].getObjectImage());
		}

		// オブジェクトランダムの設定
		for(int iObj = 0; iObj < objAppear.length; iObj++){

			// 0 ~ 5000 のランダムな遅延値
			int intRoundDisp = (int) (5000 * Math.random());

			// オブジェクト別のディレイフレーム軌道データ設定
			for(int iKoma = 0; iKoma < intOrmitData[iObj].length; iKoma ++){
				// Every frame first points to the one DUMMY_ORMIT row, so the frames before and
				// after an object's path hold that row.
				intOrmitData[iObj][iKoma] = BestShotOrmitUtil.DUMMY_ORMIT;
			}
			// 1フレームごとにオブジェクトをディレイ設定
			for(int iKoma = 0; iKoma < intOrmitData[iObj].length; iKoma++){
				// 順にオブジェクトを表示されるように設定
				if(((iObj * intRoundDisp) / 50) == iKoma){

					// The start frame is (iObj*intRoundDisp)/50 with integer division: iObj 3 with
					// delay 1000 starts at frame 60, and iObj 0 always starts at frame 0. iObj 20
					// with delay 4000 gives 1600, past frame 1199, so getOrmit is never called for
					// it and its offsets are never set.
					Integer[][] intOrmitDataProt = getOrmit(iObj);

					for(int iOrmit = 0; iOrmit < intOrmitDataProt.length; iOrmit++){
						// Path rows that would land past the last of the 1200 frames are dropped.
						if(iKoma + iOrmit < intOrmitData[iObj].length){
							intOrmitData[iObj][iKoma + iOrmit] = intOrmitDataProt[iOrmit];
						}
					}
				}
			}
		}
	}

	/**
	 * 軌道のテーブルを生成する
	 * @param num:オブジェクト配列番号
	 * @return 軌道情報
	 */
	public Integer[][] getOrmit(int num){

		// Every branch below, including the default, replaces this empty array.
		Integer[][] intRet = new Integer[0][0];

		// 軌跡１：右から上下に揺れながら左画面外へ
		if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_HORIZONTAL_WAVE){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// The frame count is (scaled screen width + image width)/(speedId/10), the distance
			// needed to carry the image fully past the left edge. For example, 480+60 at speed 40
			// gives 540/4 = 135 frames. The start x works out to the scaled screen width. Only
			// columns 0 and 1 are filled, so column 2 stays null.
			intRet[0][0] = (int)(BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) - 
					objAppear[num].getObjectImage()[0].getBitmap().getWidth();
			intRet[0][1] = 0;
			int intTmpY = 1;
			// x falls speedId/10 per frame while y bounces by 1 between 3 and -3:
			// 0,1,2,3,2,1,0,-1,-2,-3,-2 and so on.
			for(int iOrmit = 1; iOrmit < intRet.length; iOrmit++){
				intRet[iOrmit][0] = intRet[iOrmit - 1][0] - (Integer.parseInt(objAppear[num].getSpeedId()) / 10);
				intRet[iOrmit][1] = intRet[iOrmit - 1][1] + intTmpY;
				if(intRet[iOrmit][1] == 3){
					intTmpY = -1;
				}else if(intRet[iOrmit][1] == -3){
					intTmpY = 1;
				}
			}
			
			// randomY centres the image on the scaled horizon: a horizon of 200 at scale 1.5 with
			// a 40 px high image gives 300 - 20 = 280.
			objAppear[num].setRandomX(0);
			objAppear[num].setRandomY((int) (
							Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
							- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)));
			
		}
		// 軌跡２：左下がながら画面外へ、右下から画面内に入る
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_DOLPHIN_JUMP){
			// Returns the ORMIT_DATA array for this id itself rather than a new array, so its row
			// objects end up shared with intOrmitData.
			intRet = BestShotOrmitUtil.ORMIT_DATA[Integer.parseInt(objAppear[num].getOrmitId())];
			
			// This is the product of two 0..10 rounds times 1.6*scale, so it ranges from 0 to
			// 160*scale; 7*4*1.6 at scale 1 is 44.8, which truncates to 44.
			int intRdmX = (int) (Math.round(10.0 * Math.random()) *
					Math.round(10.0 * Math.random()) * 1.6 * dDispScale);
			objAppear[num].setRandomX(intRdmX);
			objAppear[num].setRandomY((int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)));
		}
		// 軌跡３：左下がながら画面外へ、右下から画面内に入る
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_WHALE_UPDOWN){
			// Works the same way as the previous branch, but uses the ORMIT_DATA row for this
			// branch's id.
			intRet = BestShotOrmitUtil.ORMIT_DATA[Integer.parseInt(objAppear[num].getOrmitId())];
			
			int intRdmX = (int) (Math.round(10.0 * Math.random()) *
					Math.round(10.0 * Math.random()) * 1.6 * dDispScale);
			objAppear[num].setRandomX(intRdmX);
			objAppear[num].setRandomY((int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)));
		}
		// 軌跡５：右からスタートし、下がりながら左画面外へ
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_COMMET){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// Starts like the wave path, but y grows by 1 every frame instead of bouncing.
			intRet[0][0] = (int)(BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) - 
					objAppear[num].getObjectImage()[0].getBitmap().getWidth();
			intRet[0][1] = 0;
			for(int iOrmit = 1; iOrmit < intRet.length; iOrmit++){
				intRet[iOrmit][0] = intRet[iOrmit - 1][0] - (Integer.parseInt(objAppear[num].getSpeedId()) / 10);
				intRet[iOrmit][1] = intRet[iOrmit - 1][1] + 1;
			}
			objAppear[num].setRandomX(0);
			// Adds a random vertical shift in (-125, 125), truncated toward zero, to the
			// horizon-centred Y.
			int intTmpY = (int) (250 * (Math.random() - 0.5));
			objAppear[num].setRandomY((int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)) + intTmpY);
		}
		// 軌跡６：右画面外からスタートし、ランダムな基準点を経由して左画面外へ
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_UFO1){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// 中央ラインの設定
			int intMiddleLine = (int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2));

			// Starts at twice the scaled screen-plus-image width; the int cast is applied before
			// the doubling.
			intRet[0][0] = 
					(int)(BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
							+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) * 2;
			intRet[0][1] = intMiddleLine;

			// あらかじめ基準のポイント設定
			Integer[][] intStdPoint = new Integer[5][2];
			// The first four points are random, with x in [0,160) and y in [0,280). The fifth
			// point is fixed at x -160 on the middle line.
			for(int p = 0; p < intStdPoint.length - 1; p++){
				intStdPoint[p][0] = (int) (160.0 * Math.random());
				intStdPoint[p][1] = (int) (280.0 * Math.random());
			}

			intStdPoint[4][0] = -160;
			intStdPoint[4][1] = intMiddleLine;


			int intStdPointIndex = 0;
			int intTmpIndex = 1;

			// The path is split into five segments of length/5 frames each. At each boundary it
			// moves on to the next point and resets intTmpIndex. After the fifth point it stops,
			// so rows from frame 5*(length/5) onward keep null coordinates (frames 135 and 136 of
			// 137, for example).
			for(int i = 1; i < intRet.length; i++){

				if(i >= (intRet.length / 5) * (intStdPointIndex + 1)){
					intTmpIndex = 1;
					intStdPointIndex++;

					if(intStdPointIndex == intStdPoint.length){
						break;
					}
				}

				// 線形補間でポイント設定
				intRet[i][0] = intRet[i - 1][0] - 
						(((intRet[i - 1][0] - intStdPoint[intStdPointIndex][0]) /
								(intRet.length / 5)) * intTmpIndex);
				// Uses the same rule as x: each frame moves (remaining distance / segment length)
				// times the step count within the segment, using integer division. Going from x
				// 400 toward 100 with segments of 20: 400-15=385, then 385-14*2=357, then
				// 357-12*3=321.
				intRet[i][1] = intRet[i - 1][1] - 
						(((intRet[i - 1][1] - intStdPoint[intStdPointIndex][1]) /
								(intRet.length / 5)) * intTmpIndex);

				intTmpIndex++;
			}
			// This path uses the fixed offsets 80 and 160 instead of random ones.
			objAppear[num].setRandomX(80);
			objAppear[num].setRandomY(160);	
		}
		// 軌跡７：画面下からスタートし、垂直線で上へ
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_UFO2){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_HEIGHT * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// x stays at 0 while y starts at the scaled screen height and falls speedId/10 per
			// frame. The frame count adds the image width to the scaled height.
			intRet[0][0] = 0;
			intRet[0][1] = (int)(BestShotUtil.STANDARD_SCALE_HEIGHT * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) - 
					objAppear[num].getObjectImage()[0].getBitmap().getWidth();
			for(int iOrmit = 1; iOrmit < intRet.length; iOrmit++){
				intRet[iOrmit][0] = intRet[iOrmit - 1][0];
				intRet[iOrmit][1] = intRet[iOrmit - 1][1] - (Integer.parseInt(objAppear[num].getSpeedId()) / 10);
			}
			// Here the horizon sets the X offset, plus a random shift in (-125, 125); the Y offset
			// is 0.
			int intRdmX = (int) (250 * (Math.random() - 0.5));
			objAppear[num].setRandomX((int) (
							Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
							- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)) + intRdmX);
			objAppear[num].setRandomY(0);
		}
		// 軌跡８：ランダムな基準点を結ぶ曲線で移動
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_SPIRIT){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_HEIGHT * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// あらかじめ基準のポイント設定
			int intCountStdPoint = 15;
			// The 15 points are random, with x in [0,320) and y in [0,480).
			Integer[][] intStdPoint = new Integer[intCountStdPoint][2];
			for(int p = 0; p < intStdPoint.length; p++){
				intStdPoint[p][0] = (int) (320.0 * Math.random());
				intStdPoint[p][1] = (int) (480.0 * Math.random());
			}

			// The path starts on point 0, and the first segment targets that same point. The
			// object therefore holds still until frame length/15 before heading to point 1.
			intRet[0][0] = intStdPoint[0][0];
			intRet[0][1] = intStdPoint[0][1];

			int intStdPointIndex = 0;
			int intTmpIndex = 1;

			// Uses the same segment rule as the five-point path, with 15 segments. Rows from frame
			// 15*(length/15) onward keep null coordinates.
			for(int i = 1; i < intRet.length; i++){

				if(i >= (intRet.length / intCountStdPoint) * (intStdPointIndex + 1)){
					intTmpIndex = 1;
					intStdPointIndex++;

					if(intStdPointIndex == intStdPoint.length){
						break;
					}
				}

				// 線形補間でポイント設定
				intRet[i][0] = intRet[i - 1][0] - 
						(((intRet[i - 1][0] - intStdPoint[intStdPointIndex][0]) /
								(intRet.length / intCountStdPoint)) * intTmpIndex);
				intRet[i][1] = intRet[i - 1][1] - 
						(((intRet[i - 1][1] - intStdPoint[intStdPointIndex][1]) /
								(intRet.length / intCountStdPoint)) * intTmpIndex);

				intTmpIndex++;
			}
			objAppear[num].setRandomX(0);
			objAppear[num].setRandomY(0);	
		}
		// 軌跡４：右からスタートし、一定の高さで左画面外へ
		else if(Integer.parseInt(objAppear[num].getOrmitId()) == BestShotOrmitUtil.ORMIT_ID_HUMAN){
			// 物体の初り際
			intRet = new Integer[(int) ((
					BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) /
					(Integer.parseInt(objAppear[num].getSpeedId()) / 10))][3];
			// A single random y in (-25, 25), truncated toward zero, is used for every frame from
			// 1 on; frame 0 keeps y 0.
			int intTmpY = (int) (50 * (Math.random() - 0.5));
			intRet[0][0] = (int)(BestShotUtil.STANDARD_SCALE_WIDTH * dDispScale
					+ objAppear[num].getObjectImage()[0].getBitmap().getWidth()) - 
					objAppear[num].getObjectImage()[0].getBitmap().getWidth();
			intRet[0][1] = 0;
			for(int iOrmit = 1; iOrmit < intRet.length; iOrmit++){
				intRet[iOrmit][0] = intRet[iOrmit - 1][0] - (Integer.parseInt(objAppear[num].getSpeedId()) / 10);
				intRet[iOrmit][1] = intTmpY;
			}
			objAppear[num].setRandomX(0);
			objAppear[num].setRandomY((int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)));
			
		}
		// default:軌跡２と同じ軌道データを使用
		else{
			// Reuses the dolphin table, but the random X is divided by dDispScale rather than
			// multiplied; 7*4*1.6 at scale 2 gives 22.4, which truncates to 22.
			intRet = BestShotOrmitUtil.ORMIT_DATA[BestShotOrmitUtil.ORMIT_ID_DOLPHIN_JUMP];
			int intRdmX = (int) (Math.round(10.0 * Math.random()) *
					Math.round(10.0 * Math.random()) * 1.6 / dDispScale);
			objAppear[num].setRandomX(intRdmX);
			objAppear[num].setRandomY((int) (
					Integer.parseInt(objAppear[num].getHorizon()) * dDispScale
					- (objAppear[num].getObjectImage()[0].getBitmap().getHeight() / 2)));
		}

		return intRet;
	}
	
	/**
	 * すべての画像をリリースする
	 */
	public void releaseAll(){
		
		// iuBg, objStageTarget and objAppear are dereferenced directly, so both desideTarget and
		// createOrmitData must have run first. Null images and null bitmaps are skipped.
		for(int i = 0; i < iuBg.length; i++){
			if(iuBg[i] != null){
				if(iuBg[i].getBitmap() != null){
					iuBg[i].getBitmap().recycle();
				}
			}
		}
		for(int i = 0; i < objStageTarget.length; i++){
			for(int j = 0; j < objStageTarget[i].getObjectImage().length; j++){
				if(objStageTarget[i].getObjectImage()[j] != null){
					if(objStageTarget[i].getObjectImage()[j].getBitmap() != null){
						objStageTarget[i].getObjectImage()[j].getBitmap().recycle();
					}
				}
			}
		}
		for(int i = 0; i < objAppear.length; i++){
			for(int j = 0; j < objAppear[i].getObjectImage().length; j++){
				if(objAppear[i].getObjectImage()[j] != null){
					if(objAppear[i].getObjectImage()[j].getBitmap() != null){
						objAppear[i].getObjectImage()[j].getBitmap().recycle();
					}
				}
			}
		}
		
	}
	
	
	/**
	 * 出現オブジェクトを戻す
	 */
	public BestShotObjectDataSet[] getObjAppear(){
		// This is null until createOrmitData runs.
		return objAppear;
	}
	
	/**
	 * オブジェクトの軌道データを戻す
	 * @return 軌道データ
	 */
	public Integer[][][] getOrmitData(){
		// Indexed as [object][frame 0..1199][column], with x in column 0 and y in column 1.
		return intOrmitData;
	}
	
	/**
	 * デバイスの補正の適合した背景の塊を戻す
	 * @return 背景画像群
	 */
	public ImageUtil[] getBgImage(){
		// This is null until desideTarget runs.
		return iuBg;
	}
	
	/**
	 * ターゲットのオブジェクトの画像
	 */
	public ImageUtil getTargetImage(){
		// intTargetId minus intBgId*MAX_OBJECT_OF_STAGE is the drawn object number, which selects
		// the target's slot; the first image frame of that slot is returned.
		return objStageTarget[(intTargetId) - (intBgId * BestShotObjectUtil.MAX_OBJECT_OF_STAGE)]
		                      .getObjectImage()[0];
		
	}
	
	/**
	 * ターゲットの会話データを戻す
	 * @return 会話データ
	 */
	public String[][] getTalkingTarget(){
		// Uses the same slot as getTargetImage.
		return objStageTarget[(intTargetId) - (intBgId * BestShotObjectUtil.MAX_OBJECT_OF_STAGE)]
		                      .getTalkingCustom();
	}
	
	/**
	 * 背景IDを戻す
	 */
	public int getBgId(){
		return intBgId;
	}

	/**
	 * ターゲットIDを戻す
	 */
	public int getTargetId(){
		// The id is encoded as intBgId*MAX_OBJECT_OF_STAGE plus the object number.
		return intTargetId;
	}

}
