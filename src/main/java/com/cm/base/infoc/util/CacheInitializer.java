/*
 * Owns the one SQLiteOpenHelper for the report cache and rebuilds it whenever init gets a
 * different Context. getDatabase hands ReportClient the writable database. Both methods lock on
 * the class, so a helper being replaced in init is never returned half set up.
 */
package com.cm.base.infoc.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Sets up the cache of reports not yet posted: the table "cache" of the database kinfoc_cache.db,
 * one row per report with its posted body, the time it was made and the failed posts so far.
 */
public final class CacheInitializer {
    private static SQLiteOpenHelper helper;
    private static Context cacheContext;

    private CacheInitializer() {
    }

    public static synchronized void init(Context context) {
        // Repeated init with the same context is a no-op, and null is ignored so the existing
        // helper stays in use.
        if (context == null || context == cacheContext) {
            return;
        }
        // The old helper is closed before it is replaced, so its open database handle does not
        // outlive it.
        if (helper != null) {
            helper.close();
        }
        cacheContext = context;
        helper = new SQLiteOpenHelper(context, "kinfoc_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tries starts at 0; ReportClient.postCache adds one per failed post and deletes
                // rows at the retry count.
                db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT NOT NULL,"
                        + " created INTEGER NOT NULL, tries INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The cache database, or null before init. */
    public static synchronized SQLiteDatabase getDatabase() {
        // The first call opens or creates the database file, and onCreate runs then, on whatever
        // thread calls it; in ReportClient that is the worker.
        return helper == null ? null : helper.getWritableDatabase();
    }
}
