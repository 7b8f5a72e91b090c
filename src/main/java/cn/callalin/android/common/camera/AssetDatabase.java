/*
 * Gives the app an SQLite database that ships in its assets, copying it into the app's database
 * folder before opening it. openDatabase copies the file first if it is missing. It then reads
 * max(ver) from q_version and compares it with minVersion. If the version is too low, the query
 * returns no row, or opening or querying fails, it closes the handle, copies the asset again and
 * reopens it read-write. The caller gets the open database and must close it.
 */
package cn.callalin.android.common.camera;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.callalin.android.common.location.LocationFacade;

/**
 * 一个资源数据库,在asset中
 * 
 */
public final class AssetDatabase {

    /**
     * 数据库的最低版本号
     */
    private int minVersion;
    /**
     * 数据库在 asset中的名字
     */
    private String assetPath;

    public AssetDatabase(String assetPath) {
        this.assetPath = assetPath;
        // minVersion is fixed at 1, so a local copy is kept only when max(ver) in q_version reads
        // as 1 or more.
        this.minVersion = 1;
    }

    /**
     * 把assets中的数据库文件，复制到手机上的相应文件夹
     */
    private void copyFromAssets(File file) {
        // On a first install the database folder may not exist yet, and creating it lets
        // FileOutputStream create the file.
        file.getParentFile().mkdirs();
        // 把资源文件复制到手机上
        InputStream inputStream = null;
        try {
            inputStream = LocationFacade.getApplication().getAssets()
                    .open(assetPath);
            // FileOutputStream truncates the file, so every copy fully replaces the local
            // database. A failed copy is removed, so no partial database is opened.
            DataUtils.copyStream(inputStream, new FileOutputStream(file));
            Log.i("AppLog", "copyFile to DB:" + file);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            DataUtils.closeQuietly(inputStream);
        }
    }

    /**
     * 打开数据库，如果版本比较旧，则会覆盖一次
     */
    public final SQLiteDatabase openDatabase() {
        // The local file takes the last path segment of the asset path, so
        // "data/jiaoguanju/jiaoguanju.db" becomes "jiaoguanju.db"; a path with no slash is used as
        // it is.
        int slash = this.assetPath.lastIndexOf("/");
        String fileName = slash != -1 ? this.assetPath.substring(slash + 1)
                : this.assetPath;
        // 如果数据库文件已经存在则读取原先的数据库
        File file = LocationFacade.getApplication().getDatabasePath(fileName);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        // 检查存在数据库版本号
        SQLiteDatabase sqlitedatabase = null;
        try {
            // The file must already exist.
            sqlitedatabase = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            Cursor cur = sqlitedatabase
                    .rawQuery("select max(ver) from q_version", null);
            // needsCopy starts true, so a query that returns no row also leads to a fresh copy.
            boolean needsCopy = true;
            if (cur.moveToNext()) {
                int dbVer = cur.getInt(0);
                if (dbVer >= this.minVersion) {
                    needsCopy = false;
                } else {
                    Log.w("AppLog", "getQuestionDB,find the newer db,must copy....");
                }
            }
            cur.close();
            if (needsCopy) {
                // The open handle is released before the file under it is overwritten and opened
                // again.
                sqlitedatabase.close();
                copyFromAssets(file);
                sqlitedatabase = SQLiteDatabase.openDatabase(file.getPath(),
                        null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception e) {
            // Any failure, such as a missing q_version table or an unreadable file, ends in a
            // fresh copy. The reopen below is not inside a try, so an error there reaches the
            // caller.
            e.printStackTrace();
            if (sqlitedatabase != null) {
                sqlitedatabase.close();
            }
            copyFromAssets(file);
            sqlitedatabase = SQLiteDatabase.openDatabase(file.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return sqlitedatabase;
    }
}
