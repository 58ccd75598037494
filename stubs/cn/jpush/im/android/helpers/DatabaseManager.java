// Stands in for cn.jpush.im.android.helpers.DatabaseManager (the IM SDK's SQLite database, served
// by no registry): one database file for the IM data, opened while used. The SDK's table and column
// names are among its hidden strings, so onCreate makes no tables; createTable makes a
// conversation's message table with only its row id.
package cn.jpush.im.android.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, "jmessage.db", null, 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public static DatabaseManager getHelper(Context context) {
        return getInstance(context);
    }

    public static void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName.replace("\"", "\"\"")
                + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    /** The connection stays open for the next use. */
    public void release() {
    }

    public void closeDatabase() {
        release();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
