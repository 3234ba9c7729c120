package jp.co.tm.bestShot.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Reads and writes the score ranking table in bestShot_database. The setting and stage-data
 * helpers open the same file, also at version 1.
 */
public class BestShotScoreTblAccess extends SQLiteOpenHelper {

    public ArrayList<String []> listRankingScore		= new ArrayList<String []>() ;
    public String				strNowScore				= "" ;
    public String				strNowStage				= "" ;

    /**
     * This runs right after the super constructor, so the database file is opened, and created if
     * it does not exist yet, as soon as this object is built.
     */
    SQLiteDatabase sdb = getWritableDatabase();

    public BestShotScoreTblAccess (Context ctx) {
        super(ctx, "bestShot_database", null, 1);
    }

    // データベース生成時に呼ばれる
    public void onCreate(SQLiteDatabase db){
        try {

            StringBuilder stbCreateSentence = new StringBuilder();
            stbCreateSentence.append("create table if not exists ");
            stbCreateSentence.append("bsTbl_score");
            stbCreateSentence.append("(");
            stbCreateSentence.append("rank");
            stbCreateSentence.append(" text");
            stbCreateSentence.append(" primary key, ");
            stbCreateSentence.append("score");
            stbCreateSentence.append(" text,");
            stbCreateSentence.append("username");
            stbCreateSentence.append(" text,");
            stbCreateSentence.append("stage");
            stbCreateSentence.append(" text ");
            stbCreateSentence.append(")");

            // テーブルがなければ作成
            db.execSQL(stbCreateSentence.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the file is first created. Calling it here makes
     * sure the table exists even if another helper created the file. The if-not-exists clause
     * makes repeat calls harmless.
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


            // rank is text, so rows sort lexically. Ranks must all have the same width, such as
            // "01" to "10", to come out in numeric order.
            Cursor c = sdb.query(
                    "bsTbl_score" ,  						// テーブル名
                    new String[] { "rank","score","username","stage" },    		// 取得する列
                    "" ,     										// 選択条件
                    null ,   										// 選択条件の値
                    null,     										// 集計
                    null,     										// 条件部
                    "rank"    										// 並び順
            );// クエリーの発行

            if(c.getCount() != 0 ) {

                c.moveToFirst();

                for(int i = 0; i < c.getCount(); i++) {

                    if(c != null) {

                        // Rank "00" holds the current play. Every other row becomes a {score,
                        // stage} entry. The list is not cleared first, so calling this again
                        // appends the rows again.
                        if(c.getString(0).equals("00") ) {
                            strNowScore					= c.getString(1) ;
                            strNowStage					= c.getString(3) ;
                        } else {
                            String[] strtmp		= {
                                    c.getString(1),
                                    c.getString(3) } ;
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
            val.put("rank", f_rank);
            val.put("score", f_score);
            val.put("stage", f_stage);

            String whereClause = "rank" + " = ?";
            String whereArgs[] = {f_rank};
            // Update first, then insert only if no row has this rank, so each rank keeps one row.
            // username is not written by this method.
            int colNum = sdb.update(
                    "bsTbl_score",
                    val,
                    whereClause,
                    whereArgs
            );

            if (colNum == 0) {
                // 対象データなし
                sdb.insert("bsTbl_score", "", val);
            }

        } catch (Exception e) { //例外処理
            e.printStackTrace(); // スタックトレースを表示

        } finally {
            sdb.close();
        }
        // The helper is closed after the database, and the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        close();
    }

    //-------------------------------------------
    //* データベース削除
    //-------------------------------------------
    public void clearTable()
    {
        String q = "drop table " + "bsTbl_score" + " ;" ;
        // If the drop throws, the catch also skips the onCreate call, so the table is not
        // recreated.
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
