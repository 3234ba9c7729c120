/*
 * Carries one stage object's attributes, given as strings at construction, together with its array
 * of frame images and an X/Y position that callers set and read back. getIndexObjectImage steps a
 * frame counter through the image array and wraps it, so repeated calls cycle the frames. The int
 * getters parse the stored id strings, and getTalkingCustom hands the talking string to
 * BestShotUtil, which returns a two-dimensional array.
 */
package jp.co.tm.bestShot.DataSet;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotObjectDataSet {

    private ImageUtil[] 			iuObj;

    /**
     * Frame counter that is read only through getIndexObjectImage; because that method advances
     * before returning, frame 0 comes back only after a wrap.
     */
    private int indexObjImage				= 0;

    private int intRandomX					= 0;
    private int intRandomY					= 0;

    private String bgid;
    private String  objid;
    private String objname;
    private String ormitid;
    private String speedid;
    private String talking;
    private String horizon;

    // オブジェクトセット
    public BestShotObjectDataSet(String bgid, String objid, String objname, String ormitid, String speedid, String talking,String horizon,ImageUtil[] iu) {

        this.bgid		   = bgid;
        this.objid		   = objid;
        this.objname	   = objname;
        this.ormitid	   = ormitid;
        this.speedid	   = speedid;
        this.talking	   = talking;
        this.iuObj		   = iu;
        this.horizon		=horizon;
    }

    /**
     * @return the iuObj
     */
    public ImageUtil[] getObjectImage() {

        return iuObj;
    }

    /**
     * @return the bgid
     */
    public String getBgId() {

        return bgid;
    }

    /**
     * @return the objid
     */
    public String getObjectId() {

        return objid;
    }

    /**
     * @return the objname
     */
    public String getObjectName() {

        return objname;
    }

    /**
     * @return the ormitid
     */
    public String getOrmitId() {

        return ormitid;
    }

    /**
     * @return the speedid
     */
    public String getSpeedId() {

        return speedid;
    }

    /**
     * @return the talking
     */
    public String getTalking() {

        return talking;
    }

    /**
     * @return the horizon
     */
    public String getHorizon() {

        return horizon;
    }

    /**
     * @return the intRandomX
     */
    public int getRandomX() {

        return intRandomX;
    }

    /**
     * @param intRandomX the intRandomX to set
     */
    public void setRandomX(int intRandomX) {

        this.intRandomX = intRandomX;
    }

    /**
     * @return the intRandomY
     */
    public int getRandomY() {

        return intRandomY;
    }

    /**
     * @param intRandomY the intRandomY to set
     */
    public void setRandomY(int intRandomY) {

        this.intRandomY = intRandomY;
    }


    /**
     * @return the indexObjImage
     */
    public int getIndexObjectImage() {

        // The counter is advanced first and then returned, wrapping to 0 after the last slot: with
        // three images, successive calls give 1, 2, 0, 1; with one image, every call gives 0.
        // iuObj must be non-null, or the length check throws NullPointerException.
        int intRtnValue = 0;
        if(indexObjImage == iuObj.length - 1) {
            indexObjImage  = 0;
            intRtnValue    = indexObjImage;

        } else {
            ++indexObjImage;
            intRtnValue    = indexObjImage;
        }
        return intRtnValue;
    }

    public String[][] getTalkingCustom() {
        return BestShotUtil.getTalking(talking);
    }

    public int getIntBgId() {
        // Throws NumberFormatException when bgid is null or not a decimal integer; the same holds
        // for horizon below.
        return Integer.parseInt(bgid) ;
    }

    public int getIntHorizon() {
        return Integer.parseInt(horizon) ;
    }
}
