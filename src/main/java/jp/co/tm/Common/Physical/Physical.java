package jp.co.tm.Common.Physical;

import android.util.Log;

import jp.co.tm.Common.Object.Circle;

/**
 * 物理演算クラス
 * 
 */
public class Physical {

	//摩擦係数。オブジェクトの摩擦係数
	private static final double DBL_FRICTION_COEFFICIENT = 0.02;
	//反発係数。一定の譲度を持って衝突したときどのくらい弾くかを表す係数
	private static final double DBL_REPULSION_COEFFICIENT = 0.8;
	/***** オブジェクト同士が当たり判定をもった時の伸びしろ */
	public static final int INT_OBJECT_COLLISION_BUFFER = 2;

	/**
	 * 角度を取得
	 * 
	 * @param tx1　ターゲット１
	 * @param ty1
	 * @param tx2　ターゲット２
	 * @param ty2
	 * @return 角度
	 */
	public static double getRadians(float tx1, float ty1, float tx2, float ty2) {
		// Absolute differences keep the angle between 0 and pi/2, so the quadrant is lost here.
		// Identical points give 0/0 and the result is NaN.
		float x = Math.abs(tx1 - tx2);
		float y = Math.abs(ty1 - ty2);
		double z = Math.sqrt(x * x + y * y);
		double dblRadian = Math.acos(x / z);

		return dblRadian;
	}

	/**
	 * 距離を取得。
	 * 
	 * @param tx1　ターゲット１
	 * @param ty1
	 * @param tx2　ターゲット２
	 * @param ty2
	 * @return　距離。
	 */
	public static double getDistance(float tx1, float ty1, float tx2, float ty2) {
		float x = Math.abs(tx1 - tx2);
		float y = Math.abs(ty1 - ty2);
		double z = Math.sqrt(x * x + y * y);
		return z;
	}

	/**
	 * 同じ円周上にあるターゲットの座標を取得
	 * 
	 * @param cx 中心X
	 * @param cy 中心Y
	 * @param dis 距離。
	 * @param rotate 角度。
	 * @return
	 */
	public static int[] getPosXYonSameCircle(float cx, float cy, float dis,
			float rotate) {
		int[] retVal = new int[2];

		// 度からラジアンへ角度を変換
		double rad = Math.toRadians(rotate);
		// sin,cosでそれぞれのXY座標を算出
		int x = (int) (cx + dis * Math.cos(rad));
		// Subtracting makes a positive angle move toward smaller Y. For example, center (100,100),
		// dis 10 and 90 degrees give (100,90). The int cast truncates toward zero.
		int y = (int) ((cy - dis * Math.sin(rad)));

		// 配列に格納
		retVal[0] = x;
		retVal[1] = y;
		return retVal;
	}

	/**
	 * 与えられた座標から、円が衝突しているかをチェックする
	 * 
	 * @param tx1 ターゲット１
	 * @param ty1
	 * @param tx2 ターゲット２
	 * @param ty2
	 * @param tCollisionDistance 当たり判定の距離。対象オブジェクトの半径を足した距離を設定する
	 * @return true : 当たり判定有り。Flase:当たり判定無し。
	 */
	public static boolean isCollideForCircles(float tx1, float ty1, float tx2,
			float ty2, float tCollisionDistance) {
		/** IMPROVE 角度も与えるようにして、当たり判定エリアを歪める事が出来るようにする。 */
		/** IMPROVE そもそも円ではなく楕円を取る事によって、より衝突判定の判定幅をより設定できるようにする。 */
		double nowDistance = getDistance(tx1, ty1, tx2, ty2);

		// The buffer of 2 widens the hit range. A distance of 12 with a combined radius of 10
		// still counts as a hit.
		return nowDistance <= (INT_OBJECT_COLLISION_BUFFER + tCollisionDistance);
	}

	/**
	 * 与えられた座標から、円が衝突しているかをチェックする
	 * 
	 * @param tCircle1
	 * @param tCircle2
	 * @return true : 当たり判定あり。 False : 当たり判定無し。
	 */
	public static boolean isCollideForCircles(Circle tCircle1, Circle tCircle2) {
		/** IMPROVE 角度も与えるようにして、当たり判定エリアを歪める事が出来るようにする。 */
		/** IMPROVE そもそも円ではなく楕円を取る事によって、より衝突判定の判定幅をより設定できるようにする。 */
		double nowDistance = getDistance(tCircle1.centerX, tCircle1.centerY,
				tCircle2.centerX, tCircle2.centerY);
		double collideDistance = tCircle1.radius + tCircle2.radius
				+ INT_OBJECT_COLLISION_BUFFER;

		return nowDistance <= collideDistance;
	}

	/**
	 * 与えられた座標から、円が衝突しているかをチェックする
	 * ※伸びしろ無しバージョン
	 * @param tx1 ターゲット１
	 * @param ty1
	 * @param tx2 ターゲット２
	 * @param ty2
	 * @param tCollisionDistance 当たり判定の距離。対象オブジェクトの半径を足した距離を設定する
	 * @return true : 当たり判定有り。Flase:当たり判定無し。
	 */
	public static boolean isCollideForCirclesWithoutBuffer(float tx1,
			float ty1, float tx2, float ty2, float tCollisionDistance) {
		double nowDistance = getDistance(tx1, ty1, tx2, ty2);

		// Buffer無き版
		Log.v("Physical", "### method : isCollideForCirclesWithoutBuffer #nowDistance = " + nowDistance + " / distance = " + tCollisionDistance);
		return nowDistance <= tCollisionDistance;
	}

	/**
	 * 二つの円の衝突した際の進行方向を取得
	 * 
	 * @param cx1 円１のＸ
	 * @param cy1
	 * @param cx2 円２のＸ
	 * @param cy2
	 * @return
	 */
	public static double[] getDirectionForCircles(float cx1, float cy1,
			float cx2, float cy2) {
		double[] retVal = new double[2];

		// This is a first-quadrant angle only. The sign flips below turn it into a unit vector
		// pointing from circle 2 toward circle 1.
		double radian = getRadians(cx1, cy1, cx2, cy2);
		double dirX = Math.cos(radian);
		double dirY = Math.sin(radian);

		if (cx1 < cx2) {
			dirX *= -1;
		}

		if (cy1 < cy2) {
			dirY *= -1;
		}

		retVal[0] = dirX;
		retVal[1] = dirY;

		return retVal;
	}

	/**
	 * 二つの円の衝突した際のそれぞれの速度を取得
	 * 
	 * @param dbl1CurrentSpeed　対象１の現在速度
	 * @param dbl1Mass　対象１の質量
	 * @param dbl2CurrentSpeed　対象２の現在速度
	 * @param dbl2Mass　対象２の質量
	 * @return
	 */
	public static double[] getSpeedForCircles(double dbl1CurrentSpeed,
			double dbl1Mass, double dbl2CurrentSpeed, double dbl2Mass) {
		double[] retVal = new double[2];

		//それぞれの速度を取得 (適当な式かも…)
		double e = DBL_REPULSION_COEFFICIENT;
		// Each ratio is the other object's share of the total mass, so the lighter one gets more
		// speed. Speeds 10 and 0 with masses 1 and 3 give 6 and 2. A total mass of zero gives NaN.
		double allSpeed = dbl2CurrentSpeed + dbl1CurrentSpeed;
		double dbl1Ratio = 1 - (dbl1Mass / (dbl1Mass + dbl2Mass));
		double dbl2Ratio = 1 - (dbl2Mass / (dbl1Mass + dbl2Mass));

		dbl1CurrentSpeed = allSpeed * dbl1Ratio * e;
		dbl2CurrentSpeed = allSpeed * dbl2Ratio * e;

		retVal[0] = dbl1CurrentSpeed;
		retVal[1] = dbl2CurrentSpeed;

		return retVal;
	}

	/**
	 * 空気抵抗を取得(流体抵抗)
	 * 
	 * @param dblNowSpeed
	 * @return
	 */
	public static double geFluidResistance(double dblNowSpeed) {
		// Resistance grows with the square of the speed, while friction below is linear. At speed
		// 100 this gives about 2.84 and friction gives 2.
		return 0.00028434999999999995 * dblNowSpeed * dblNowSpeed * 1.0;
	}

	/**
	 * 摩擦抵抗を取得
	 * 
	 * @param dblNowSpeed
	 * @return
	 */
	public static double geFrictionResistance(double dblNowSpeed) {
		return DBL_FRICTION_COEFFICIENT * dblNowSpeed;
	}

}
