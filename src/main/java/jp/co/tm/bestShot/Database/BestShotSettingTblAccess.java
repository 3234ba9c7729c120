/*
 * Keeps app settings as key/value text rows in a settings table of the same SQLite database that
 * the score and stage helpers use. The constructor creates the table directly, readDatabase then
 * maps each known key onto a public field, and writeDatabase stores one key by update-then-insert.
 * Values for the sound-effect, music, endless and clear keys become true only when they equal
 * DBSETTING_VAL_ON, and the film value is parsed as an int.
 */
package jp.co.tm.bestShot.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotSettingTblAccess extends SQLiteOpenHelper {

    /**
     * These defaults apply until readDatabase runs. An empty table switches both sound flags off,
     * while a missing key leaves its field at the default or at the value from an earlier read.
     */
    public boolean iActiveSeFlg				= true ;
    public boolean iActiveMuFlg				= true ;
    public boolean flgEndless				= false;
    public boolean flgClear					= false;
    public int     intFilm						= 0;

    // Helperのコンストラクタ
    public BestShotSettingTblAccess(Context ctx) {
        // 第４引数は、DBのバージョン
        super(ctx, BestShotUtil.STR_DATABASE_NAME, null, BestShotUtil.INT_DATABASE_VERSION);
        // onCreate runs on its own only when the database file is first created, possibly by
        // another helper with the same name and version, so it is called here to make sure this
        // table exists.
        SQLiteDatabase sdb = getWritableDatabase();
        onCreate(sdb);
    }

    // データベース生成時に呼ばれる
    public void onCreate(SQLiteDatabase db){

        try {
            StringBuilder stbCreateSentence = new StringBuilder();
            stbCreateSentence.append("create table if not exists ");
            stbCreateSentence.append(BestShotUtil.TABLE_NAME_SETTING);
            stbCreateSentence.append("(");
            stbCreateSentence.append(BestShotUtil.DBSETTING_COLUMN_KEY);
            stbCreateSentence.append(" text");
            stbCreateSentence.append(" primary key, ");
            stbCreateSentence.append(BestShotUtil.DBSETTING_COLUMN_VAL);
            stbCreateSentence.append(" text");
            stbCreateSentence.append(")");
            db.execSQL(stbCreateSentence.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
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
                    BestShotUtil.TABLE_NAME_SETTING ,  		// テーブル名
                    new String[] { BestShotUtil.DBSETTING_COLUMN_KEY, BestShotUtil.DBSETTING_COLUMN_VAL },    		// 取得する列
                    "" ,     				// 選択条件
                    null ,   				// 選択条件の値
                    null,     			// 集計
                    null,     				// 条件部
                    null        				// 並び順

            );// クエリーの発行

            if(c.getCount() == 0 ) {

                iActiveSeFlg = false;
                iActiveMuFlg = false;

            } else {
                c.moveToFirst();
                for(int i = 0; i < c.getCount(); i++) {
                    if(c != null) {

                        // The constant is the receiver of equals, so a null key matches no branch
                        // instead of throwing; unknown keys are skipped.
                        if(BestShotUtil.DBSETTING_KEY_SE.equals(c.getString(0))) {
                            // A null value, or any value other than DBSETTING_VAL_ON, turns the
                            // flag off; the same rule serves the music, endless and clear keys
                            // below.
                            if(c.getString(1) != null && c.getString(1).equals(BestShotUtil.DBSETTING_VAL_ON)) {
                                iActiveSeFlg = true;
                            } else {
                                iActiveSeFlg = false;
                            }
                        } else if(BestShotUtil.DBSETTING_KEY_MUSIC.equals(c.getString(0))) {
                            if(c.getString(1) != null && c.getString(1).equals(BestShotUtil.DBSETTING_VAL_ON)) {
                                iActiveMuFlg = true;
                            } else {
                                iActiveMuFlg = false;
                            }
                        } else if(BestShotUtil.DBSETTING_KEY_ENDLESS.equals(c.getString(0))) {
                            if(c.getString(1) != null && c.getString(1).equals(BestShotUtil.DBSETTING_VAL_ON)) {

                                flgEndless = true;
                            } else {
                                flgEndless = false;
                            }

                        } else if(BestShotUtil.DBSETTING_KEY_CLEAR.equals(c.getString(0))) {
                            if(c.getString(1) != null && c.getString(1).equals(BestShotUtil.DBSETTING_VAL_ON)) {
                                flgClear = true;
                            } else {
                                flgClear = false;
                            }
                        } else if(BestShotUtil.DBSETTING_KEY_FILM.equals(c.getString(0))) {
                            // A null or empty film value reads as 0. A non-numeric value makes
                            // parseInt throw, the catch ends the read, and rows after it are not
                            // applied.
                            if(c.getString(1) != null && !c.getString(1).equals("")) {
                                intFilm	=Integer.parseInt(c.getString(1));
                            } else {
                                intFilm	=0;
                            }
                        }

                        c.moveToNext();
                    }

                }

            }
            c.close();
            // Closes the same database object the query used, since the helper hands back its open
            // instance.
            getReadableDatabase().close();


        }catch (Exception e) {
            e.printStackTrace();

        }

    }

    //-------------------------------------------
    //* データベース書き込み
    //-------------------------------------------
    public void writeDatabase(String f_key, String f_value) {

        SQLiteDatabase sdb = getWritableDatabase();

        try {
            ContentValues val = new ContentValues();
            val.put(BestShotUtil.DBSETTING_COLUMN_KEY, f_key);
            val.put(BestShotUtil.DBSETTING_COLUMN_VAL, f_value);

            String whereClause = BestShotUtil.DBSETTING_COLUMN_KEY + " = ?";
            String whereArgs[] = {f_key};
            // update returns the count of changed rows; with the key as primary key it is 0 or 1,
            // and 0 leads to an insert. For example, writing the SE key with ON twice leaves one
            // row.
            int colNum = sdb.update(
                    BestShotUtil.TABLE_NAME_SETTING,
                    val,
                    whereClause,
                    whereArgs
            );
            if (colNum == 0) {
                // 対象データなし
                sdb.insert(BestShotUtil.TABLE_NAME_SETTING, "", val);
            }

        } catch (Exception e) { //例外処理
            e.printStackTrace(); // スタックトレースを表示

        } finally {
            // The database is closed even when update or insert fails, and then the helper itself
            // is closed.
            sdb.close();
        }
        close();
    }
}
