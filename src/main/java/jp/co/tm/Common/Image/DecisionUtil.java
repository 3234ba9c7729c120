package jp.co.tm.Common.Image;

import android.graphics.Bitmap;

/**
 * 
 * おもに接触判定系判定ユーティリティ
 *
 */
public class DecisionUtil {

    /**
     * 
     * 座標が四角形に接触しているかどうか判断する
     * 
     * @param tx
     * @param ty
     * @param bmx
     * @param bmy
     * @param bm
     * @return
     */
    public static boolean isInsideSquare(int tx, int ty, int bmx, int bmy, Bitmap bm) {
    	
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        return ((bmx < tx) && (bm.getWidth() + bmx > tx) &&  
                (bmy < ty) && (bm.getHeight() + bmy > ty));
    }

    /**
     * 
     * 座標が円に接触しているかどうか判断する
     * 
     * @param tx
     * @param ty
     * @param bmx
     * @param bmy
     * @param bm
     * @return
     */
    public static boolean isInsideCircle(int tx, int ty, int bmx, int bmy, Bitmap bm) {
    	
        // Radius and center come from integer halves of the bitmap size, so a 61-px-wide bitmap
        // has radius 30. A point exactly on the circle counts as outside.
        return (((bm.getWidth() / 2) * (bm.getWidth() / 2)) >
                (tx - (bm.getWidth() / 2 + bmx)) * (tx - (bm.getWidth() / 2 + bmx)) +
                (ty - (bm.getHeight() / 2 + bmy)) * (ty - (bm.getHeight() / 2 + bmy)));
    }
    
    /**
     * 
     * 画像が四角形で重なり合っているかどうか判断する
     * 
     * @param bm1x
     * @param bm1y
     * @param bm1
     * @param bm2x
     * @param bm2y
     * @param bm2
     * @return
     */
    public static boolean isPiledSquare(int bm1x, int bm1y, Bitmap bm1, int bm2x, int bm2y, Bitmap bm2) {
        // Rectangles that only share an edge are not treated as overlapping.
        return (bm1x + bm1.getWidth() > bm2x && 
                bm1x < bm2x + bm2.getWidth()) &&
               (bm1y + bm1.getHeight() > bm2y && 
                bm1y < bm2y + bm2.getHeight());
    }

}
