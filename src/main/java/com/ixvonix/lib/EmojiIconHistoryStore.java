/*
 * Keeps a history of saved emoji icons in a SQLite table and reads it back without blocking the
 * UI. Each public call runs its database work in an RxJava Single on the io scheduler. The result
 * or error is delivered to a ResultCallback on the Android main thread. Rows are keyed by the
 * icon's file path, so recording a path again replaces its row. Loading returns rows newest first
 * and drops any whose file is gone from the emoji icon folder.
 */
package com.ixvonix.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class EmojiIconHistoryStore {

    /**
     * Static and reassigned by every constructor, so all stores share whichever helper was created
     * last.
     */
    public static EmojiIconDbHelper dbHelper;

    private Context context;

    public EmojiIconHistoryStore(Context context) {
        this.context = context;
        dbHelper = new EmojiIconDbHelper(context);
    }

    public void insertEmojiIcon(final EmojiHistory.EmojiIconHistory record, final ResultCallback<Boolean> callback) {
        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(EmojiIconHistoryColumns.COLUMN_ICON_PATH, record.getEmojiPath());
                values.put(EmojiIconHistoryColumns.COLUMN_ICON_TYPE, record.getEmojiType().getTag());
                values.put(EmojiIconHistoryColumns.COLUMN_TIME_STAMP, record.getTimeStamp());
                // CONFLICT_REPLACE on the path primary key turns a repeat into an update: saving
                // the same icon again leaves one row with the newer time stamp.
                return db.insertWithOnConflict(EmojiIconHistoryColumns.TABLE_NAME, null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Long>() {
            @Override
            public void onSuccess(Long rowId) {
                if (callback != null) {
                    // insertWithOnConflict returns -1 when no row was written, which becomes false
                    // here. Any row id of 0 or more means true.
                    callback.onSuccess(rowId >= 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public void loadEmojiIcons(final ResultCallback<List<EmojiHistory.EmojiIconHistory>> callback) {
        Single.fromCallable(new Callable<List<EmojiHistory.EmojiIconHistory>>() {
            @Override
            public List<EmojiHistory.EmojiIconHistory> call() throws Exception {
                List<EmojiHistory.EmojiIconHistory> list = new ArrayList<>();
                // Stored paths are resolved against this folder, so each row is checked against a
                // file inside it.
                File dir = EmojiIconFiles.getEmojiIconDir(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // With no selection, every row is read, ordered by time stamp descending so the
                // most recent icon comes first.
                Cursor cursor = db.query(EmojiIconHistoryColumns.TABLE_NAME, null, null, null,
                        null, null, EmojiIconHistoryColumns.COLUMN_TIME_STAMP + " DESC");
                if (cursor != null) {
                    try {
                        int indexPath = cursor.getColumnIndexOrThrow(EmojiIconHistoryColumns.COLUMN_ICON_PATH);
                        int indexType = cursor.getColumnIndexOrThrow(EmojiIconHistoryColumns.COLUMN_ICON_TYPE);
                        int indexTime = cursor.getColumnIndexOrThrow(EmojiIconHistoryColumns.COLUMN_TIME_STAMP);
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(indexPath);
                            File file = new File(dir, path);
                            // skip entries whose file no longer exists
                            if (!file.exists()) {
                                continue;
                            }
                            // The tag written by getTag on insert is mapped back to an
                            // EmojiResType by the companion helper.
                            EmojiResType type = EmojiIconCategory.Companion.getEmojiTypeFromTag(cursor.getString(indexType));
                            long time = cursor.getLong(indexTime);
                            list.add(new EmojiHistory.EmojiIconHistory(type, path, time));
                        }
                    } finally {
                        // Closes the cursor even when a column lookup throws, and that exception
                        // then reaches onError.
                        cursor.close();
                    }
                }
                // An empty table, or one whose files are all gone, yields an empty list rather
                // than an error.
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<List<EmojiHistory.EmojiIconHistory>>() {
            @Override
            public void onSuccess(List<EmojiHistory.EmojiIconHistory> value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Schema version 1. onUpgrade drops and recreates the table, so raising the version clears all
     * stored history.
     */
    static class EmojiIconDbHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "EmojiIcon.db";
        public static final int DATABASE_VERSION = 1;

        public EmojiIconDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(EmojiIconHistoryColumns.CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(EmojiIconHistoryColumns.DROP_TABLE_SQL);
            onCreate(db);
        }
    }

    public static class EmojiIconHistoryColumns {
        public static final String TABLE_NAME = "emojiIconHistory";
        public static final String COLUMN_ICON_PATH = "emojiIconPath";
        public static final String COLUMN_ICON_TYPE = "emojiIconType";
        public static final String COLUMN_TIME_STAMP = "timeStamp";

        /**
         * Making the path the primary key is what lets the replace-on-conflict insert keep one row
         * per icon. The time stamp may not be null.
         */
        static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ICON_PATH + " TEXT PRIMARY KEY," +
                COLUMN_ICON_TYPE + " TEXT," +
                COLUMN_TIME_STAMP + " INTEGER NOT NULL" +
                ")";

        static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * Both methods run on the main thread because each Single observes there.
     */
    interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(Throwable throwable);
    }
}
