/*
 * Static lookup tables describe each stage's subjects, backgrounds and subject images, with no
 * methods and no state that changes. STAGE_DATA holds one String row per subject, read by the
 * STAGE_DATA_INDEX_* column constants. All of its values are text, so numeric columns such as
 * speed or height ("20", "390") must be parsed by the caller. Row i of STAGE_DATA has object
 * number i+1 and lines up with row i of OBJECT_IMAGE, so the same index gives both a subject's
 * data and its images. BG_IMAGE is indexed by the stage number in column 0, so stage "00" maps to
 * row 0 and stage "05" to row 5.
 */
package jp.co.tm.bestShot.Util;

import jp.co.tm.app0006bestShot.R;

/**
 * The class holds only public static final arrays, so callers use the class name and never need an
 * instance. The final modifier fixes the array references but not their elements, so writing into
 * STAGE_DATA, BG_IMAGE or OBJECT_IMAGE changes the values every caller sees. Column 6 of a
 * STAGE_DATA row holds two messages joined by an ASCII comma. For example, row "001" splits into
 * "白いヨットを撮ってこい！" and "颯爽と走るヨットだ！！". Display names in column 2 use the full-width "、", so splitting
 * column 6 on "," is unaffected by them. The BG_IMAGE rows for stages 0 and 1 each hold the same
 * four ids, while stages 2 to 5 hold one. The OBJECT_IMAGE rows for objects 041 to 050 hold two
 * ids each, and every other row holds one.
 */
public class BestShotObjectUtil {

    // ///////////////////////////////////////////////////////////////////////////////
    // ステージ情報
    // ///////////////////////////////////////////////////////////////////////////////
    /**
     * オブジェクトデータの要素インデックス：ステージ番号
     */
    public static final int STAGE_DATA_INDEX_BGID = 0;

    /**
     * オブジェクトデータの要素インデックス：オブジェクト番号
     */
    public static final int STAGE_DATA_INDEX_OBJID = 1;

    /**
     * オブジェクトデータの要素インデックス：オブジェクト名
     */
    public static final int STAGE_DATA_INDEX_OBJNAME = 2;

    /**
     * オブジェクトデータの要素インデックス：出現レイヤー
     */
    public static final int STAGE_DATA_INDEX_LAYERID = 3;

    /**
     * Column 4 of a STAGE_DATA row holds a three-digit string kept with leading zeros, from "000"
     * to "007" in the table. String comparisons must therefore use the padded form, while parsing
     * gives 0 to 7. The value is not tied to the stage. For example, stage "01" uses "002" for its
     * three whale rows and "001" for the rest, and stage "02" mixes "003", "004" and "005".
     */
    public static final int STAGE_DATA_INDEX_ORMITID = 4;

    /**
     * オブジェクトデータの要素インデックス：スピード
     */
    public static final int STAGE_DATA_INDEX_SPEEDID = 5;

    /**
     * オブジェクトデータの要素インデックス：会話ID
     */
    public static final int STAGE_DATA_INDEX_TALKINGID = 6;

    /**
     * オブジェクトデータの要素インデックス：高さ位置ID
     */
    public static final int STAGE_DATA_INDEX_HORIZON = 7;

    /**
     * Every stage code from "00" to "05" owns exactly this many STAGE_DATA rows, stored next to
     * each other in stage order. That gives 6 × 10 = 60 rows, matching the 60 rows of OBJECT_IMAGE
     * and the 6 rows of BG_IMAGE. Stage s therefore covers row indexes s × 10 through s × 10 + 9.
     * For example, stage "02" covers rows 20 to 29, which are object numbers "021" to "030", and
     * the same indexes select their images in OBJECT_IMAGE. Adding or removing a subject breaks
     * this arithmetic unless the constant and the row layout of both tables change together.
     */
    public static final int MAX_OBJECT_OF_STAGE = 10;

    /**
     * オブジェクトデータ（ステージ情報の配列群。[0]＝ステージ番号、[1]＝オブジェクト番号、[2]＝表示名、[3]＝出現レイヤー、[5]＝スピード、[6]＝発言、[7]＝高さ位置）
     */
    public static final String[][] STAGE_DATA = {
            {"00", "001", "ヨット（白）", "2", "000", "20", "白いヨットを撮ってこい！,颯爽と走るヨットだ！！", "390"},
            {"00", "002", "ヨット（赤）", "2", "000", "20", "赤いヨットを撮ってこい！,颯爽と走るヨットだ！！", "390"},
            {"00", "003", "ヨット（緑）", "2", "000", "20", "緑のヨットを撮ってこい！,颯爽と走るヨットだ！！", "390"},
            {"00", "004", "クルーザー（白）", "2", "000", "10", "白いクルーザーを撮ってこい！,セレブなクルーザーだ！！", "415"},
            {"00", "005", "クルーザー（茶）", "2", "000", "10", "茶色いクルーザーを撮ってこい！,セレブなクルーザーだ！！", "415"},
            {"00", "006", "豪華客船", "1", "000", "10", "豪華客船を撮ってこい！,セレブな豪華客船だ！！", "370"},
            {"00", "007", "水上バイク（緑）", "3", "000", "50", "緑の水上バイクを撮ってこい！,クールな水上バイクだ！！", "480"},
            {"00", "008", "水上バイク（白）", "3", "000", "50", "白い水上バイクを撮ってこい！,クールな水上バイクだ！！", "480"},
            {"00", "009", "水上バイク（赤）", "3", "000", "50", "赤い水上バイクを撮ってこい！,クールな水上バイクだ！！", "480"},
            {"00", "010", "海賊船", "1", "000", "30", "海賊船を撮ってこい！,謎の海賊船だ！！", "345"},
            {"01", "011", "クジラ（黒）", "1", "002", "20", "黒いクジラを撮ってこい！,でっかいクジラだ！！", "375"},
            {"01", "012", "クジラ（青）", "1", "002", "20", "青いクジラを撮ってこい！,でっかいクジラだ！！", "375"},
            {"01", "013", "クジラ（桃）", "1", "002", "20", "ピンクのクジラを撮ってこい！,でっかいクジラだ！！", "375"},
            {"01", "014", "イルカ（灰）", "2", "001", "30", "グレーのイルカを撮ってこい！,ぴっちぴちのイルカだ！！", "420"},
            {"01", "015", "イルカ（青）", "2", "001", "30", "青いイルカを撮ってこい！,ぴっちぴちのイルカだ！！", "420"},
            {"01", "016", "イルカ（桃）", "2", "001", "30", "ピンクのイルカを撮ってこい！,ぴっちぴちのイルカだ！！", "420"},
            {"01", "017", "シャチ", "2", "001", "30", "シャチを撮ってこい！,海のギャングのシャチだ！！", "420"},
            {"01", "018", "ハリセンボン", "3", "001", "30", "ハリセンボンを撮ってこい！,チクチクのハリセンボンだ！！", "480"},
            {"01", "019", "群マグロ", "3", "001", "30", "マグロの群れを撮ってこい！,脂ののったマグロだ！！", "480"},
            {"01", "020", "人魚", "2", "001", "30", "幻の人魚を撮ってこい！,セクシーな人魚だ！！", "420"},
            {"02", "021", "UFO（アダムスキー、銀）", "1", "003", "40", "銀のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "022", "UFO（アダムスキー、金）", "1", "003", "40", "金のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "023", "UFO（アダムスキー、桃）", "1", "003", "40", "ピンクのＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "024", "UFO（円盤、銀）", "1", "003", "70", "銀のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "025", "UFO（円盤、金）", "1", "003", "70", "金のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "026", "UFO（円盤、桃）", "1", "003", "70", "ピンクのＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "027", "UFO（ロケット、銀）", "1", "005", "100", "銀のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "028", "UFO（ロケット、金）", "1", "005", "100", "金のＵＦＯを撮ってこい！,謎のＵＦＯだ！！", "250"},
            {"02", "029", "流れ星", "1", "004", "200", "流れ星を撮ってこい！,夜空にきらめく流れ星だ！！", "250"},
            {"02", "030", "サンタクロース", "1", "004", "100", "サンタクロースを撮ってこい！,夢のサンタクロースだ！！", "250"},
            {"03", "031", "白鳥（白）", "1", "004", "30", "白い白鳥を撮ってこい！,美しい白鳥だ！！", "250"},
            {"03", "032", "白鳥（灰）", "1", "004", "30", "グレーの白鳥を撮ってこい！,美しい白鳥だ！！", "250"},
            {"03", "033", "白鳥（桃）", "1", "004", "30", "ピンクの白鳥を撮ってこい！,美しい白鳥だ！！", "250"},
            {"03", "034", "燕（黒）", "1", "004", "70", "黒いツバメを撮ってこい！,巣作りに頑張るツバメだ！！", "250"},
            {"03", "035", "燕（灰）", "1", "004", "70", "グレーのツバメを撮ってこい！,巣作りに頑張るツバメだ！！", "250"},
            {"03", "036", "燕（青）", "1", "004", "70", "青いツバメを撮ってこい！,巣作りに頑張るツバメだ！！", "250"},
            {"03", "037", "飛行機（白）", "1", "004", "100", "白い飛行機を撮ってこい！,かっこいい飛行機だ！！", "250"},
            {"03", "038", "飛行機（灰）", "1", "004", "100", "グレーの飛行機を撮ってこい！,かっこいい飛行機だ！！", "250"},
            {"03", "039", "飛行機（青）", "1", "004", "100", "青い飛行機を撮ってこい！,かっこいい飛行機だ！！", "250"},
            {"03", "040", "スーパーマン", "1", "004", "300", "ヒーローを撮ってこい！,正義のヒーローだ！！", "250"},
            {"04", "041", "サラリーマン", "1", "007", "30", "サラリーマンを撮ってこい！,戦うサラリーマンだ！！", "400"},
            {"04", "042", "ＯＬ", "1", "007", "30", "ＯＬを撮ってこい！,キャピキャピのＯＬだ！！", "400"},
            {"04", "043", "おじさん", "1", "007", "20", "おっさんを撮ってこい！,泥酔したおっさんだ！！", "400"},
            {"04", "044", "おばさん", "1", "007", "20", "おばさんを撮ってこい！,買い物帰りのおばさんだ！！", "400"},
            {"04", "045", "男の子", "1", "007", "50", "男の子を撮ってこい！,わんぱくな男の子だ！！", "400"},
            {"04", "046", "女の子", "1", "007", "50", "女の子を撮ってこい！,かわいい女の子だ！！", "400"},
            {"04", "047", "おばあちゃん", "1", "007", "10", "おばあちゃんを撮ってこい！,素敵なおばあちゃんだ！！", "400"},
            {"04", "048", "おじいちゃん", "1", "007", "10", "おじいちゃんを撮ってこい！,素敵なおじいちゃんだ！！", "400"},
            {"04", "049", "泥棒", "1", "007", "100", "泥棒を撮ってこい！,連続下着泥棒だ！！", "400"},
            {"04", "050", "スパイ", "1", "007", "200", "スパイを撮ってこい！,我が国を脅かすスパイだ！！", "400"},
            {"05", "051", "人魂（赤）", "1", "006", "40", "赤い人魂を撮ってこい！,恐怖の人魂だ！！", "430"},
            {"05", "052", "人魂（白）", "1", "006", "40", "白い人魂を撮ってこい！,恐怖の人魂だ！！", "430"},
            {"05", "053", "人魂（青）", "1", "006", "40", "青い人魂を撮ってこい！,恐怖の人魂だ！！", "430"},
            {"05", "054", "人魂（緑）", "1", "006", "40", "緑の人魂を撮ってこい！,恐怖の人魂だ！！", "430"},
            {"05", "055", "幽霊（着物女性、白）", "1", "006", "40", "白い幽霊を撮ってこい！,美人な幽霊だ！！", "430"},
            {"05", "056", "幽霊（着物女性、桃）", "1", "006", "40", "ピンクの幽霊を撮ってこい！,美人な幽霊だ！！", "430"},
            {"05", "057", "幽霊（侍、白）", "1", "006", "40", "白い幽霊を撮ってこい！,侍の幽霊だ！！", "430"},
            {"05", "058", "幽霊（侍、青）", "1", "006", "40", "青い幽霊を撮ってこい！,侍の幽霊だ！！", "430"},
            {"05", "059", "幽霊（落ち武者、白）", "1", "006", "40", "白い幽霊を撮ってこい！,無念の落ち武者だ！！", "430"},
            {"05", "060", "幽霊（落ち武者、青）", "1", "006", "40", "青い幽霊を撮ってこい！,無念の落ち武者だ！！", "430"}
    };

    /**
     * 背景画像データ。<br>
     */
    public static final int[][] BG_IMAGE = {
        {
            R.drawable.bestshot_bg_main010, 
            R.drawable.bestshot_bg_main011,
            R.drawable.bestshot_bg_main012,
            R.drawable.bestshot_bg_main013
        },
        {
            R.drawable.bestshot_bg_main010, 
            R.drawable.bestshot_bg_main011,
            R.drawable.bestshot_bg_main012,
            R.drawable.bestshot_bg_main013
        },
        {R.drawable.bestshot_bg_main020}, 
        {R.drawable.bestshot_bg_main030},
        {R.drawable.bestshot_bg_main040}, 
        {R.drawable.bestshot_bg_main050}
        };

    /**
     * 写すオブジェクト画像データ。<br>
     */
    public static final int[][] OBJECT_IMAGE = {
        { R.drawable.bestshot_img_object001 },
        { R.drawable.bestshot_img_object002 },
        { R.drawable.bestshot_img_object003 },
        { R.drawable.bestshot_img_object004 },
        { R.drawable.bestshot_img_object005 },
        { R.drawable.bestshot_img_object006 },
        { R.drawable.bestshot_img_object007 },
        { R.drawable.bestshot_img_object008 },
        { R.drawable.bestshot_img_object009 },
        { R.drawable.bestshot_img_object010 },
        { R.drawable.bestshot_img_object011 },
        { R.drawable.bestshot_img_object012 },
        { R.drawable.bestshot_img_object013 },
        { R.drawable.bestshot_img_object014 },
        { R.drawable.bestshot_img_object015 },
        { R.drawable.bestshot_img_object016 },
        { R.drawable.bestshot_img_object017 },
        { R.drawable.bestshot_img_object018 },
        { R.drawable.bestshot_img_object019 },
        { R.drawable.bestshot_img_object020 },
        { R.drawable.bestshot_img_object021 },
        { R.drawable.bestshot_img_object022 },
        { R.drawable.bestshot_img_object023 },
        { R.drawable.bestshot_img_object024 },
        { R.drawable.bestshot_img_object025 },
        { R.drawable.bestshot_img_object026 },
        { R.drawable.bestshot_img_object027 },
        { R.drawable.bestshot_img_object028 },
        { R.drawable.bestshot_img_object029 },
        { R.drawable.bestshot_img_object030 },
        { R.drawable.bestshot_img_object031 },
        { R.drawable.bestshot_img_object032 },
        { R.drawable.bestshot_img_object033 },
        { R.drawable.bestshot_img_object034 },
        { R.drawable.bestshot_img_object035 },
        { R.drawable.bestshot_img_object036 },
        { R.drawable.bestshot_img_object037 },
        { R.drawable.bestshot_img_object038 },
        { R.drawable.bestshot_img_object039 },
        { R.drawable.bestshot_img_object040 },
        { R.drawable.bestshot_img_object041, R.drawable.bestshot_img_object041_2 },
        { R.drawable.bestshot_img_object042, R.drawable.bestshot_img_object042_2 },
        { R.drawable.bestshot_img_object043, R.drawable.bestshot_img_object043_2 },
        { R.drawable.bestshot_img_object044, R.drawable.bestshot_img_object044_2 },
        { R.drawable.bestshot_img_object045, R.drawable.bestshot_img_object045_2 },
        { R.drawable.bestshot_img_object046, R.drawable.bestshot_img_object046_2 },
        { R.drawable.bestshot_img_object047, R.drawable.bestshot_img_object047_2 },
        { R.drawable.bestshot_img_object048, R.drawable.bestshot_img_object048_2 },
        { R.drawable.bestshot_img_object049, R.drawable.bestshot_img_object049_2 },
        { R.drawable.bestshot_img_object050, R.drawable.bestshot_img_object050_2 },
        { R.drawable.bestshot_img_object051 },
        { R.drawable.bestshot_img_object052 },
        { R.drawable.bestshot_img_object053 },
        { R.drawable.bestshot_img_object054 },
        { R.drawable.bestshot_img_object055 },
        { R.drawable.bestshot_img_object056 },
        { R.drawable.bestshot_img_object057 },
        { R.drawable.bestshot_img_object058 },
        { R.drawable.bestshot_img_object059 },
        { R.drawable.bestshot_img_object060 }
    };

}
