/*
 * Opens the local SQLite database holding the songs table for saved songs, creating it on first
 * use. Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which drops the table and
 * recreates it empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SongDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "viet_lyric.db";
    private static final int DATABASE_VERSION = 2;

    public SongDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except id is not null, so a row with a null name, singer, url or lyric is
        // rejected and insert returns -1.
        sqLiteDatabase.execSQL("create table songs(id integer primary key autoincrement, name text not null , singer text not null , url text not null , lyric text not null , type integer not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.w(SongDbHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS songs");
        onCreate(sqLiteDatabase);
    }
}
