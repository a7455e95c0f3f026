// Stand-in for the maker's com.workstation.db library: the app-wide greenDAO session over Android's
// SQLite.
package com.workstation.db;

import android.content.Context;

/**
 * Opens the app database once and hands out its session. The application calls
 * {@link #init(Context)} in its onCreate, before any screen reads the stored user.
 */
public final class GreenDao {

    /** File name of the app database. */
    public static final String DB_NAME = "workstation.db";

    private static DaoMaster.DevOpenHelper sHelper;
    private static DaoSession sSession;

    private GreenDao() {
    }

    /**
     * Opens (creating if needed) the database of this application and starts a new session; a
     * second call closes the database opened before and replaces the session.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = new DaoMaster.DevOpenHelper(app, DB_NAME);
        sSession = new DaoMaster(sHelper.getWritableDb()).newSession();
    }

    /**
     * @throws IllegalStateException when {@link #init(Context)} has not been called
     */
    public static synchronized DaoSession getSession() {
        if (sSession == null) {
            throw new IllegalStateException("GreenDao.init(Context) must be called (in Application.onCreate) before getSession()");
        }
        return sSession;
    }
}
