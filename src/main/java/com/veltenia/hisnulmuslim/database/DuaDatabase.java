/*
 * Gives the app read access to the bundled dua database through one shared instance. open() must
 * be called first. Until it succeeds the connection is null, and the query methods return a null
 * cursor, or a fixed message in the case of getDuaTitle. Most lookups return raw cursors over the
 * duanames and duadetails tables, which the caller closes. getChapterList instead builds an
 * in-memory cursor of the bookmarked duas, and cursorToIntArray turns a cursor's first column into
 * ids.
 */
package com.veltenia.hisnulmuslim.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.util.Log;

import com.veltenia.hisnulmuslim.App;
import com.veltenia.hisnulmuslim.R;

public class DuaDatabase {
    public static final DuaDatabase instance = new DuaDatabase();
    private SQLiteDatabase database;
    /**
     * The other version's categories: ids (duanames.category) and icons in R.array.category_names order.
     */
    public static final int[] categoryIds = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Entry i here belongs to categoryIds[i]; both arrays hold nine entries and must stay the same
     * length.
     */
    public static final int[] categoryIcons = {R.drawable.daily, R.drawable.zikr, R.drawable.social, R.drawable.hajj_fasting,
            R.drawable.quranic, R.drawable.prayer, R.drawable.feeling, R.drawable.iman_protection, R.drawable.illness};

    /**
     * The first column of each row; closes the cursor. No cursor (no database) gives no ids.
     */
    public static int[] cursorToIntArray(Cursor cursor)
    {
        if(cursor == null)
        {
            return new int[0];
        }
        // Rows are read from the cursor's current position with moveToNext, so pass a cursor that
        // has not been moved yet; a result of three rows gives three ids.
        int ids[] = new int[cursor.getCount()];
        for(int i = 0; cursor.moveToNext(); i++)
        {
            ids[i] = cursor.getInt(0);
        }
        cursor.close();
        return ids;
    }

    public SQLiteDatabase getDb()
    {
        return database;
    }

    private void closeDatabase()
    {
        if(database != null)
        {
            database.close();
            // Nulling the field makes every query method treat the database as not open instead of
            // using a closed connection.
            database = null;
        }
    }

    public Cursor getChapters()
    {
        Cursor cursor = null;
        if(database == null)
        {
            Log.d("getAll", "mDB null");
        } else
        {
            Log.d("getAll", "a");
            // Rows with an empty ChapName are left out, so only rows that name a chapter are
            // listed. rowid is aliased to _id because CursorAdapter needs a column of that name.
            String queryString = "SELECT ChapName, Cat, rowid as _id FROM duanames WHERE  ChapName !='' ";
            cursor = database.rawQuery(queryString, null);
        }
        return cursor;
    }

    public Cursor getDuasByChapter(int i)
    {
        Cursor cursor = null;
        if(database != null)
        {
            Log.d("getAllDUaChild", "a " + i);
            String queryString = "ChapID=?";
            String selectionArgs[] = {
                String.valueOf(i)
            };
            cursor = database.query("duanames", new String[] {
                "DuaName", "Cat", "rowid as _id"
            }, queryString, selectionArgs, null, null, null);
        }
        return cursor;
    }

    public Cursor getChaptersByCategory(String category)
    {
        Cursor cursor = null;
        if(database == null)
        {
            Log.d("getAll", "mDB null");
        } else
        {
            StringBuilder sb = new StringBuilder().append("SELECT ChapName, Cat, ChapID, rowid as _id FROM duanames WHERE  ChapName !='' and Cat=");
            Log.d("getAllCat", "a");
            // The category text is appended directly after Cat=, so it has to be a value the
            // column compares against, such as "3".
            cursor = database.rawQuery(sb.append(category).toString(), null);
        }
        return cursor;
    }

    public void open(Context context)
    {
        DuaDatabaseHelper dbhelp;
        try
        {
            dbhelp = new DuaDatabaseHelper(this, context);
            database =  dbhelp.getReadableDatabase();
            Log.d("frag db  open", " mDB " + database.getPath());
        } catch(SQLException e){
                Log.d("SahihBukhari", "DataBaseSBE-open(): dbhelp.openDataBase exception");
            }

    }

    public Cursor getChapterList()
    {
        String columns[] = {
            "ChapNum", "Cat", "ChapName", "_id"
        };
        // Each bookmarked dua id, stored as a string, becomes one row: ID fills ChapNum, Cat fills
        // Cat and DuaName fills ChapName. _id is the bookmark's position, so rows are numbered 0,
        // 1, 2 in bookmark order.
        int count = App.instance.settings.bookmarks.size();
        MatrixCursor mtrx = new MatrixCursor(columns);
        for(int i = 0; i < count; i++)
        {
            Cursor curr = instance.getDuaInfo(Integer.parseInt((String)App.instance.settings.bookmarks.get(i)));
            // getDuaInfo returns null only when the database is not open, and then the list comes
            // back empty.
            if(curr != null)
            {
                curr.moveToFirst();
                Object cols[] = {
                    curr.getString(0), curr.getString(1), curr.getString(2), Integer.valueOf(i)
                };
                mtrx.addRow(cols);
                curr.close();
            }
        }

        return mtrx;
    }

    public Cursor getDuaInfo(int i)
    {
        Cursor cursor = null;
        if(database != null)
        {
            long l = SystemClock.uptimeMillis();
            String selection = "_id=?";
            String selectionArgs[] = {String.valueOf(i)};
            cursor = database.query("duanames", new String[] {
                "ID", "Cat", "DuaName"
            }, selection, selectionArgs, null, null, null, null);
            l = SystemClock.uptimeMillis() - l;
            Log.d("Time getDuaInfo item " + i, l + " ms");
        }
        return cursor;
    }

    public Cursor search(String query)
    {
        Cursor cursor = null;
        if(database != null)
        {
            // Single quotes are doubled and spaces become wildcards, so "morning dua" turns into
            // '%morning%dua%', which matches both words in that order with anything between them.
            String queryString = " '%" + query.replaceAll("'", "''").replaceAll(" ", "%") + "%' ";
            Log.d("getSearch", "search value " + queryString);
            // Matches every dua in a chapter whose name or tags match, duas whose name or ID
            // match, and any _id whose details text (top, translations or bottom) matches. The
            // UNION drops duplicate ids.
            queryString = "select ID, _id, Cat,DuaName  from duanames where _id in (select _id from duanames where ChapID IN (select ChapID from duanames where ChapName like" + queryString + " or Tags like" + queryString + ") or DuaName like" + queryString + " or ID like" + queryString + "UNION select distinct _id from duadetails where top like" + queryString + "or translations like" + queryString + "or bottom like " + queryString + ")";
            cursor = database.rawQuery(queryString, null);
        }
        return cursor;
    }

    public String getDuaTitle(int i)
    {
        String s = "";
        long l = SystemClock.uptimeMillis();
        if(database == null)
        {
            s = "No Database Found";
        } else

        try
        {
            s = "_id=?";
            String selectionArgs[] = {
                String.valueOf(i)
            };
            Cursor cursor = database.query("duanames", new String[] {
                "ID", "DuaName"
            }, s, selectionArgs, null, null, null);
            cursor.moveToFirst();
            // The title is built as "[ID] DuaName", so an ID of 12 gives "[12] " followed by the
            // name.
            s = "[" + cursor.getString(0) + "] " + cursor.getString(1);
            cursor.close();
            l = SystemClock.uptimeMillis() - l;
            Log.d("Time getDuaNum item ", l + " ms");
        }
        catch(SQLiteException e)
        {
            e.printStackTrace();
            // After an SQLite error the connection is closed and nulled, so every later query
            // returns null until open() runs again.
            closeDatabase();
            s = "Problem";
        }
        return s;
    }

    public Cursor getDuaDetails(int i)
    {
        Cursor cursor = null;
        if(database != null)
        {
            // Column indexes 0 to 6 of the result follow this select order, from top through
            // app_reference.
            String queryString = "SELECT  top, arabic, translations, transliteration, bottom, Reference, app_reference FROM duadetails WHERE  _id=" + i;
            cursor = database.rawQuery(queryString, null);
        }
        return cursor;
    }
}
