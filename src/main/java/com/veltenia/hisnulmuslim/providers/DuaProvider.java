/*
 * Serves dua search results through a content URI. query passes only its selection string to
 * DuaDatabase.instance.search and returns that cursor. insert, update, delete and getType change
 * nothing and return zero or null.
 */
package com.veltenia.hisnulmuslim.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.veltenia.hisnulmuslim.database.DuaDatabase;

public class DuaProvider extends ContentProvider {

    public static final Uri contentUri = Uri.parse("content://com.veltenia.hisnulmuslim/search");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers one path segment after search with code 60 and two segments with code 70.
        uriMatcher.addURI("com.veltenia.hisnulmuslim", "search/*", 60);
        uriMatcher.addURI("com.veltenia.hisnulmuslim", "search/*/*", 70);
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1) {
        // The URI, projection, selection args and sort order do not reach the search, so only the
        // selection shapes the results.
        return DuaDatabase.instance.search(s);
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        return 0;
    }
}
