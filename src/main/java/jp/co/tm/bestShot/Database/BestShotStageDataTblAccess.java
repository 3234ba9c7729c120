/*
 * Manages a stage table in the same SQLite database, one row per pair of background id and object
 * id, each holding object name, ormit id and speed id as text. The constructor creates the table
 * directly, writeDatabase stores one pair by update-then-insert, and readDatabase queries the rows
 * that match a given pair. Errors are printed and swallowed, so a failed call gives the caller no
 * signal.
 */
package jp.co.tm.bestShot.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jp.co.tm.Common.Image.ImageUtil;
import jp.co.tm.bestShot.Util.BestShotUtil;

public class BestShotStageDataTblAccess extends SQLiteOpenHelper {

    public ImageUtil[] 				iuStage			= new ImageUtil[5];			//背景画像
    public ImageUtil[][]			iuObject		= new ImageUtil[10][10];



    // Helperのコンストラクタ
    public BestShotStageDataTblAccess(Context ctx) {
        // 第４引数は、DBのバージョン
        super(ctx, BestShotUtil.STR_DATABASE_NAME, null, BestShotUtil.INT_DATABASE_VERSION);

        // onCreate is called here because the framework runs it only when the file is first made,
        // which may have been done by another helper sharing the database name.
        SQLiteDatabase sdb = getWritableDatabase();
        onCreate(sdb);
    }

    // データベース生成時に呼ばれる
    public void onCreate(SQLiteDatabase db){

        Log.v("debug","BestShotStageDataTblAccess onCreate start");

        try {
            StringBuilder stbCreateSentence = new StringBuilder();
            stbCreateSentence.append("create table if not exists ");
            stbCreateSentence.append(BestShotUtil.TABLE_NAME_STAGE_DATA);
            stbCreateSentence.append("(");
            stbCreateSentence.append(BestShotUtil.DBSTAGE_COLUMN_BGID);
            stbCreateSentence.append(" text, ");
            stbCreateSentence.append(BestShotUtil.DBSTAGE_COLUMN_OBJECTID);
            stbCreateSentence.append(" text, ");
            stbCreateSentence.append(BestShotUtil.DBSTAGE_COLUMN_OBJECT_NAME);
            stbCreateSentence.append(" text, ");
            stbCreateSentence.append(BestShotUtil.DBSTAGE_COLUMN_ORMITID);
            stbCreateSentence.append(" text, ");
            stbCreateSentence.append(BestShotUtil.DBSTAGE_COLUMN_SPEEDID);
            stbCreateSentence.append(" text, ");
            // bgid と objid の複合主キー
            stbCreateSentence.append("primary key (bgid, objid)");
            stbCreateSentence.append(")");
             db.execSQL(stbCreateSentence.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("debug", "BestShotStageDataTblAccess onCreate end");
    }

    // データベース更新時に呼ばれる
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void initDatabase()
    {
    }
    //-------------------------------------------
    //* データベース読み込み
    //-------------------------------------------
    public void readDatabase(String searchbg,String searchobj) {



        SQLiteDatabase sdb = getReadableDatabase();

        try{

            // Both ids are bound as arguments, so they must be non-null: Android rejects a null
            // bind value with IllegalArgumentException, which the catch below absorbs.
            String whereClause = BestShotUtil.DBSTAGE_COLUMN_BGID + " = ? AND " + BestShotUtil.DBSTAGE_COLUMN_OBJECTID + " = ?";

            String whereArgs[] = {
                    searchbg,
                    searchobj
            };

            Cursor c = sdb.query(
                    BestShotUtil.TABLE_NAME_STAGE_DATA ,  		// テーブル名
                    new String[] { BestShotUtil.DBSTAGE_COLUMN_BGID, BestShotUtil.DBSTAGE_COLUMN_OBJECTID, BestShotUtil.DBSTAGE_COLUMN_OBJECT_NAME, BestShotUtil.DBSTAGE_COLUMN_ORMITID, BestShotUtil.DBSTAGE_COLUMN_SPEEDID },    		// 取得する列
                    whereClause ,     				// 選択条件
                    whereArgs ,   				// 選択条件の値
                    null,     			// 集計
                    null,     				// 条件部
                    null        				// 並び順

            );// クエリーの発行

            // An empty result skips the walk and goes straight to closing the cursor.
            if(c.getCount() != 0) {

                c.moveToFirst();
                for(int i = 0; i < c.getCount(); i++) {
                    if(c != null) {


                        c.getString(0) ;

                        c.moveToNext();
                    }
                }



            }
            c.close();
            // Closes the database instance the query used, since the helper returns its cached
            // open one.
            getReadableDatabase().close();


        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    //-------------------------------------------
    //* データベース書き込み
    //-------------------------------------------
    public void writeDatabase(String f_bgid, String f_objid, String f_objname, String f_ormitid, String f_speedid) {

        SQLiteDatabase sdb = getWritableDatabase();

        try {
            ContentValues val = new ContentValues();
            val.put(BestShotUtil.DBSTAGE_COLUMN_BGID,		f_bgid);
            val.put(BestShotUtil.DBSTAGE_COLUMN_OBJECTID,	f_objid);
            val.put(BestShotUtil.DBSTAGE_COLUMN_OBJECT_NAME,	f_objname);
            val.put(BestShotUtil.DBSTAGE_COLUMN_ORMITID,	f_ormitid);
            val.put(BestShotUtil.DBSTAGE_COLUMN_SPEEDID,	f_speedid);

            // The where clause matches on both key columns. For example, writing bg 1 and obj 2
            // once inserts a row, and writing the same pair again overwrites its name, ormit and
            // speed.
            String whereClause = BestShotUtil.DBSTAGE_COLUMN_BGID + " = ? AND " + BestShotUtil.DBSTAGE_COLUMN_OBJECTID + " = ?";
            String whereArgs[] = {f_bgid,f_objid};
            int colNum = sdb.update(
                    BestShotUtil.TABLE_NAME_STAGE_DATA,
                    val,
                    whereClause,
                    whereArgs
            );
            // 0 changed rows means the pair is new, so the values are inserted.
            if (colNum == 0) {
                // 対象データなし
                sdb.insert(BestShotUtil.TABLE_NAME_STAGE_DATA, "", val);
            }

        } catch (Exception e) { //例外処理
            e.printStackTrace(); // スタックトレースを表示

        } finally {
            // Closes the database whether or not the write failed, then closes the helper.
            sdb.close();
        }
        close();
    }
}
