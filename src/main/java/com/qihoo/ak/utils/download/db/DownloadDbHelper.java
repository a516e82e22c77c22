/*
 * Opens and creates the SQLite database that stores download task rows, as one instance shared
 * across the process. getInstance builds the file path under the app's files directory from
 * DownloadConfig.dbName and creates the missing parent directories on the first call.
 * SQLiteOpenHelper then calls onCreate to build the downloadTask table when the file is new, and
 * onDowngrade to drop and rebuild it when the stored version is higher. It calls onOpen on every
 * open to turn on write-ahead logging. Both database getters return null instead of throwing, so
 * callers must handle a null result.
 */
package com.qihoo.ak.utils.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.StoragePaths;
import com.qihoo.ak.utils.download.DownloadConfig;

import java.io.File;

public final class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and guarded by the class lock through that synchronized
     * method.
     */
    private static DownloadDbHelper instance;

    /**
     * Private, so getInstance is the only way to get a helper. The full absolute path is passed as
     * the database name, and version 3 is compared with the stored version to choose onCreate,
     * onUpgrade or onDowngrade.
     */
    private DownloadDbHelper(String name) {
        super(AppContext.getContext(), name, null, 3);
    }

    public static synchronized DownloadDbHelper getInstance() {
        if (instance == null) {
            // The path is built by plain string concatenation, so getFilesDirPath must end with a
            // separator for the db directory to be a child of it.
            File file = new File(StoragePaths.getFilesDirPath() + "torch/db/" + DownloadConfig.dbName);
            File parentFile = file.getParentFile();
            // getParentFile is null only for a path with no separator, so this fallback names the
            // same directory explicitly.
            if (parentFile == null) {
                Logger2.w("AKDownloadDBHelper parentFile is null");
                parentFile = new File(StoragePaths.getFilesDirPath() + "torch/db/");
            }
            if (!parentFile.exists()) {
                // mkdirs creates every missing level. Its result is only logged, so a failure
                // shows up later, when the database is opened.
                boolean isSuccess = parentFile.mkdirs();
                Logger2.w("AKDownloadDBHelper parentFile not exists:" + parentFile.getAbsolutePath() + " ," + "mk:" + isSuccess);
            }
            String path = file.getAbsolutePath();
            Logger2.w("AKDownloadDBHelper dbPath:" + path);
            // Built once; later calls return this same helper even if DownloadConfig.dbName
            // changes afterwards.
            instance = new DownloadDbHelper(path);
        }
        return instance;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // On API 16 and later the helper-level switch is used; on 11 to 15 it is enabled on the
        // open connection; below 11 the default journal mode stays.
        if (Build.VERSION.SDK_INT >= 16) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 11) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses every stored task. onCreate then recreates it empty, so a
        // newer-version file can still be opened.
        db.execSQL("DROP TABLE IF EXISTS downloadTask;");
        onCreate(db);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Any failure, including disk or permission errors, is logged and turned into a null
        // return.
        try {
            return super.getWritableDatabase();
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return null;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        try {
            return super.getReadableDatabase();
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The IF NOT EXISTS clause lets onDowngrade call this right after its drop. Declaring
        // task_id as integer PRIMARY KEY makes it the rowid, so SQLite assigns it when an insert
        // leaves it out.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS downloadTask");
        builder.append('(');
        builder.append("task_id integer PRIMARY KEY");
        builder.append(',');
        builder.append("ad_key text");
        builder.append(',');
        builder.append("download_key text");
        builder.append(',');
        builder.append("url text");
        builder.append(',');
        builder.append("file_md5 text");
        builder.append(',');
        builder.append("file_name text");
        builder.append(',');
        builder.append("file_path text");
        builder.append(',');
        builder.append("tag text");
        builder.append(',');
        builder.append("file_size integer");
        builder.append(',');
        builder.append("start_time integer");
        builder.append(',');
        builder.append("finish_time integer");
        builder.append(',');
        builder.append("status integer");
        builder.append(',');
        builder.append("package_name text");
        builder.append(',');
        builder.append("app_name text");
        builder.append(',');
        builder.append("event_from integer");
        builder.append(')');
        String sql = builder.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
