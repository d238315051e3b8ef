/*
 * Keeps playback history, playlists and their videos, visited pages and favorites in one SQLite
 * database at schema version 1. onCreate builds all five tables, and onUpgrade drops every table
 * and rebuilds them, so any version change discards stored rows. The insert, delete and isFavorite
 * methods open a database and close it before returning, even when a delete or the favorite query
 * throws. getPlaybackRecords instead returns a live cursor that the caller owns. Creation times
 * are stored as Unix seconds.
 */
package app.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AppDatabase extends SQLiteOpenHelper {
    public AppDatabase(Context context) {
        // A null cursor factory gives default cursors; raising the version number passed here is
        // what makes onUpgrade run.
        super(context, "AppDatabase.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PlaybackRecords (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,title TEXT,duration INTEGER,lastPlayedAt INTEGER,createdAt INTEGER)");
        // playlistId is a plain INTEGER with no declared foreign key, so the database itself does
        // not tie a video to an existing Playlist row.
        db.execSQL("CREATE TABLE Videos (id INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,title TEXT,duration INTEGER,playlistId INTEGER,createdAt INTEGER)");
        db.execSQL("CREATE TABLE Playlist (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,createdAt INTEGER)");
        db.execSQL("CREATE TABLE Visits (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,title TEXT,lastVisitedAt INTEGER,createdAt INTEGER)");
        db.execSQL("CREATE TABLE Favorites (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,title TEXT,createdAt INTEGER)");
        Log.d("aaa", "DatabaseHelper_onCreate");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SecuritySettings is dropped even though onCreate never creates it; IF EXISTS makes each
        // drop a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS SecuritySettings");
        db.execSQL("DROP TABLE IF EXISTS PlaybackRecords");
        db.execSQL("DROP TABLE IF EXISTS Videos");
        db.execSQL("DROP TABLE IF EXISTS Playlist");
        db.execSQL("DROP TABLE IF EXISTS Visits");
        db.execSQL("DROP TABLE IF EXISTS Favorites");
        onCreate(db);
    }

    public final void addPlaylist(String name) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        // Dividing by 1000 keeps whole seconds, e.g. 12345 ms becomes 12.
        contentValues.put("createdAt", Long.valueOf(System.currentTimeMillis() / 1000));
        writableDatabase.insert("Playlist", null, contentValues);
        writableDatabase.close();
    }

    public final void addVideo(String title, String path, Integer duration, int playlistId) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("path", path);
        // A null duration is stored as SQL NULL.
        contentValues.put("duration", duration);
        contentValues.put("playlistId", Integer.valueOf(playlistId));
        contentValues.put("createdAt", Long.valueOf(System.currentTimeMillis() / 1000));
        writableDatabase.insert("Videos", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Builds one placeholder per id, e.g. ids 4, 7, 9 give "id IN (?,?,?)" with args
     * {"4","7","9"}, and returns the count of deleted rows. The database is closed on both paths;
     * if closing after a failure also throws, that error is attached to the original as
     * suppressed.
     */
    public final int deletePlaybackRecords(Integer... ids) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        int delete;
        try {
            StringBuilder sb = new StringBuilder("id IN (");
            for (int i = 0; i < ids.length; i++) {
                sb.append(i > 0 ? ",?" : "?");
            }
            sb.append(")");
            String[] args = new String[ids.length];
            for (int j = 0; j < ids.length; j++) {
                // String.valueOf turns a null element into the text "null", which matches no
                // integer id.
                args[j] = String.valueOf(ids[j]);
            }
            delete = writableDatabase.delete("PlaybackRecords", sb.toString(), args);
        } catch (Throwable e) {
            try {
                writableDatabase.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        writableDatabase.close();
        return delete;
    }

    /**
     * Uses the same placeholder scheme and close handling as deletePlaybackRecords, applied to the
     * Videos table.
     */
    public final int deleteVideos(Integer... ids) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        int delete;
        try {
            StringBuilder sb = new StringBuilder("id IN (");
            for (int i = 0; i < ids.length; i++) {
                sb.append(i > 0 ? ",?" : "?");
            }
            sb.append(")");
            String[] args = new String[ids.length];
            for (int j = 0; j < ids.length; j++) {
                args[j] = String.valueOf(ids[j]);
            }
            delete = writableDatabase.delete("Videos", sb.toString(), args);
        } catch (Throwable e) {
            try {
                writableDatabase.close();
            } catch (Throwable closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        writableDatabase.close();
        return delete;
    }

    public final Cursor getPlaybackRecords(Integer limit) {
        // The limit is appended to the order clause, e.g. 20 gives "lastPlayedAt DESC LIMIT 20";
        // null returns every row, newest first. The cursor is returned open, so the caller must
        // close it.
        return getReadableDatabase().query("PlaybackRecords", new String[]{"id", "path", "title", "duration", "createdAt"}, null, null, null, null, limit != null ? "lastPlayedAt DESC LIMIT " + limit : "lastPlayedAt DESC");
    }

    /**
     * Returns true when at least one Favorites row has exactly this url.
     */
    public final boolean isFavorite(String url) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean found;
        try {
            db = getReadableDatabase();
            cursor = db.query("Favorites", new String[]{"id"}, "url = ?", new String[]{url}, null, null, null);
            found = cursor != null && cursor.moveToFirst();
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        // db is non-null here because getReadableDatabase returned without throwing.
        db.close();
        return found;
    }
}
