/*
 * Reads and writes downloadTask rows keyed by download_key, mapping them to and from
 * DownloadTaskInfo. Each DAO takes the shared helper's writable database once, at construction.
 * Every public method is synchronized on the instance, so calls through one DAO run one at a time.
 * insertTaskIfAbsent and updateTask both check existence by download_key first, so this class adds
 * a key at most once and updates only rows that already exist. toContentValues maps objects to
 * columns, and queryTask maps a row back to an object.
 */
package com.qihoo.ak.utils.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.IoUtils;
import com.qihoo.ak.utils.download.model.DownloadTaskInfo;

public final class DownloadTaskDao {

    /**
     * Fetched once per DAO. The helper returns null here if the database could not be opened.
     */
    private final SQLiteDatabase database = DownloadDbHelper.getInstance().getWritableDatabase();

    /**
     * Returns the first matching row, read column by column by name, or null when nothing matches
     * or the query throws. whereClause and whereArgs go straight to SQLiteDatabase.query, so a
     * null clause matches every row and the first one is returned.
     */
    public synchronized DownloadTaskInfo queryTask( String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        try {
            cursor = database.query("downloadTask", null, whereClause, whereArgs, null, null, null);
            // The return inside the loop means at most one row is read. The finally block closes
            // the cursor on every path.
            while (cursor.moveToNext()) {
                DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                taskInfo.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                taskInfo.setAdKey(cursor.getString(cursor.getColumnIndex("ad_key")));
                taskInfo.setDownloadKey(cursor.getString(cursor.getColumnIndex("download_key")));
                taskInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                
                // setFileName sanitizes the stored name, and URL-decodes it when it ends in .apk,
                // so the object can hold a different string than the column.
                taskInfo.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                taskInfo.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                taskInfo.setFileMd5(cursor.getString(cursor.getColumnIndex("file_md5")));
                
                taskInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                taskInfo.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                taskInfo.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                taskInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                
                taskInfo.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                taskInfo.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                taskInfo.setEventFrom(cursor.getInt(cursor.getColumnIndex("event_from")));
                taskInfo.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                return taskInfo;
            }
        } catch (Exception e) {
            Logger2.devError(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * True when at least one row has this download_key. A query error is logged and treated as
     * absent, so insertTaskIfAbsent then goes on to insert.
     */
    private synchronized boolean isTaskExists( String key) {
        Cursor cursor = null;
        try {
            Logger2.w("checkTask downloadKey： " + key);
            cursor = database.query("downloadTask", null, "download_key=?", new String[]{key}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            Logger2.devError(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return false;
    }

    public synchronized boolean insertTaskIfAbsent( DownloadTaskInfo taskInfo) {
        // The check and the insert run under the same instance lock, so two threads sharing this
        // DAO cannot both insert one key. A separate DAO instance has its own lock.
        if (!isTaskExists(taskInfo.getDownloadKey())) {
            return insertTask(taskInfo);
        }
        return false;
    }

    private synchronized boolean insertTask( DownloadTaskInfo taskInfo) {
        ContentValues contentValues = toContentValues(taskInfo, false);
        // insert reports failure as -1 instead of throwing. "url" is the null-column hack, used
        // only for empty values, and toContentValues never produces empty values.
        long row = database.insert("downloadTask", "url", contentValues);
        return row != -1;
    }

    public synchronized boolean updateTask( DownloadTaskInfo taskInfo) {
        // Rows are matched by download_key, not task_id. An unknown key returns false without
        // writing anything.
        if (isTaskExists(taskInfo.getDownloadKey())) {
            try {
                // Passing true leaves url out of the values, so an update never changes the stored
                // url.
                ContentValues cValues = toContentValues(taskInfo, true);
                int update = database.update("downloadTask",
                        cValues,
                        "download_key=?",
                        new String[]{taskInfo.getDownloadKey()}
                        );
                // Every row carrying that key is counted and receives the same values.
                return (update > 0);
            } catch (Throwable tr) {
                Logger2.devError(tr);
            }
        }
        return false;
    }

    public synchronized boolean deleteTask( String key) {
        // True when at least one row was removed. An unknown key returns false.
        int delete = database.delete("downloadTask", "download_key=?", new String[]{key});
        return delete != 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // The database object comes from the shared helper, so closing it here affects every other
        // holder of that object.
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.finalize();
    }

    /**
     * Maps every column except task_id, which SQLite assigns on insert. isUpdate drops url, and a
     * null getter result is stored as SQL NULL.
     */
    private static ContentValues toContentValues( DownloadTaskInfo taskInfo, boolean isUpdate) {
        ContentValues values = new ContentValues();
        values.put("ad_key", taskInfo.getAdKey());
        values.put("download_key", taskInfo.getDownloadKey());

        if (!isUpdate) {
            values.put("url", taskInfo.getUrl());
        }
        values.put("file_md5", taskInfo.getFileMd5());
        values.put("file_name", taskInfo.getFileName());
        values.put("file_path", taskInfo.getFilePath());

        // Java long and int values go into the integer columns.
        values.put("file_size", taskInfo.getFileSize());
        values.put("start_time", taskInfo.getStartTime());
        values.put("finish_time", taskInfo.getFinishTime());
        values.put("status", taskInfo.getStatus());

        values.put("package_name", taskInfo.getPackageName());
        values.put("app_name", taskInfo.getAppName());
        values.put("event_from", taskInfo.getEventFrom());
        values.put("tag", taskInfo.getTag());
        return values;
    }
}
