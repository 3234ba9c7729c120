/*
 * Manages the score table in the SQLite database named by BestShotUtil.STR_DATABASE_NAME, where
 * each row is keyed by a rank string and holds score, name and stage text. readDatabase loads
 * every row in rank order into the public fields, keeping the DBSCORE_RANK_00 row apart from the
 * ranking list. writeDatabase inserts or overwrites one rank, and clearTable empties the table by
 * dropping and re-creating it. Database errors are printed and swallowed, so callers get no signal
 * and the public fields keep whatever they held.
 */
package jp.co.tm.bestShot.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotScoreTblAccess extends SQLiteOpenHelper {

    /**
     * Each entry is {score, stage}; readDatabase appends without clearing, so a second call on the
     * same instance repeats the rows.
     */
    public ArrayList<String []> listRankingScore		= new ArrayList<String []>() ;
    public String				strNowScore				= "" ;
    public String				strNowStage				= "" ;

    /**
     * Field initializers run as part of construction, so the database is opened, and created on
     * first use, as soon as the object is built.
     */
    SQLiteDatabase sdb = getWritableDatabase();

    public BestShotScoreTblAccess (Context ctx) {
        super(ctx, BestShotUtil.STR_DATABASE_NAME, null, BestShotUtil.INT_DATABASE_VERSION);
    }

    // データベース生成時に呼ばれる
    public void onCreate(SQLiteDatabase db){
        try {

            StringBuilder stbCreateSentence = new StringBuilder();
            stbCreateSentence.append("create table if not exists ");
            stbCreateSentence.append(BestShotUtil.TABLE_NAME_SCORE);
            stbCreateSentence.append("(");
            stbCreateSentence.append(BestShotUtil.DBSCORE_COLUMN_RANK);
            stbCreateSentence.append(" text");
            // Rank is the primary key, so each rank holds at most one row, which the
            // update-then-insert in writeDatabase relies on.
            stbCreateSentence.append(" primary key, ");
            stbCreateSentence.append(BestShotUtil.DBSCORE_COLUMN_SCORE);
            stbCreateSentence.append(" text,");
            stbCreateSentence.append(BestShotUtil.DBSCORE_COLUMN_NAME);
            stbCreateSentence.append(" text,");
            stbCreateSentence.append(BestShotUtil.DBSCORE_COLUMN_STAGE);
            stbCreateSentence.append(" text ");
            stbCreateSentence.append(")");

            // テーブルがなければ作成
            db.execSQL(stbCreateSentence.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The framework calls onCreate only when the database file is new; other helpers open the same
     * database name and version, so the file may already exist without this table, and this method
     * creates the table directly.
     */
    public void createTable() {
        sdb = getWritableDatabase();
        onCreate(sdb);
    }
    // データベース更新時に呼ばれる
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //-------------------------------------------
    //* データベース読み込み
    //-------------------------------------------
    public void readDatabase() {

        SQLiteDatabase sdb = getReadableDatabase();

        try{


            Cursor c = sdb.query(
                    BestShotUtil.TABLE_NAME_SCORE ,  						// テーブル名
                    new String[] { BestShotUtil.DBSCORE_COLUMN_RANK, BestShotUtil.DBSCORE_COLUMN_SCORE, BestShotUtil.DBSCORE_COLUMN_NAME, BestShotUtil.DBSCORE_COLUMN_STAGE },    		// 取得する列
                    "" ,     										// 選択条件
                    null ,   										// 選択条件の値
                    null,     										// 集計
                    null,     										// 条件部
                    BestShotUtil.DBSCORE_COLUMN_RANK    										// 並び順
            );// クエリーの発行

            if(c.getCount() != 0 ) {

                c.moveToFirst();

                for(int i = 0; i < c.getCount(); i++) {

                    if(c != null) {

                        // The DBSCORE_RANK_00 row fills strNowScore and strNowStage, and any other
                        // rank goes to the ranking list. Rows are ordered by the text rank column,
                        // so the order follows string comparison.
                        if(c.getString(BestShotUtil.DBSCORE_COLUMN_INDEX_RANK).equals(BestShotUtil.DBSCORE_RANK_00) ) {
                            strNowScore					= c.getString(BestShotUtil.DBSCORE_COLUMN_INDEX_SCORE) ;
                            strNowStage					= c.getString(BestShotUtil.DBSCORE_COLUMN_INDEX_STAGE) ;
                        } else {
                            String[] strtmp		= {
                                    c.getString(BestShotUtil.DBSCORE_COLUMN_INDEX_SCORE),
                                    c.getString(BestShotUtil.DBSCORE_COLUMN_INDEX_STAGE) } ;
                            listRankingScore.add(strtmp) ;
                        }
                        c.moveToNext();
                    }
                }
            }
            c.close();
            getReadableDatabase().close();

        }catch (Exception e) {

            e.printStackTrace();
        }
    }

    //-------------------------------------------
    //* データベース書き込み
    //-------------------------------------------
    public void writeDatabase(String f_rank, String f_score, String f_name, String f_stage) {

        SQLiteDatabase sdb = getWritableDatabase();

        try {
            ContentValues val = new ContentValues();
            // The name column is not put, so an inserted row gets null there and an update leaves
            // the stored name as it was.
            val.put(BestShotUtil.DBSCORE_COLUMN_RANK, f_rank);
            val.put(BestShotUtil.DBSCORE_COLUMN_SCORE, f_score);
            val.put(BestShotUtil.DBSCORE_COLUMN_STAGE, f_stage);

            String whereClause = BestShotUtil.DBSCORE_COLUMN_RANK + " = ?";
            String whereArgs[] = {f_rank};
            int colNum = sdb.update(
                    BestShotUtil.TABLE_NAME_SCORE,
                    val,
                    whereClause,
                    whereArgs
            );

            // update returns the number of rows changed; 0 means no row has this rank yet, so the
            // same values are inserted instead.
            if (colNum == 0) {
                // 対象データなし
                sdb.insert(BestShotUtil.TABLE_NAME_SCORE, "", val);
            }

        } catch (Exception e) { //例外処理
            e.printStackTrace(); // スタックトレースを表示

        } finally {
            sdb.close();
        }
        close();
    }

    //-------------------------------------------
    //* データベース削除
    //-------------------------------------------
    public void clearTable()
    {
        // Without IF EXISTS the drop throws when the table is absent, and the catch then skips the
        // re-create.
        String q = "drop table " + BestShotUtil.TABLE_NAME_SCORE + " ;" ;
        try {
            sdb = getWritableDatabase();
            sdb.execSQL(q);
            onCreate(sdb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
