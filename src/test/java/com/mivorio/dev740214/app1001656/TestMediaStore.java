/*
 * A ContentProvider registered under MediaStore.AUTHORITY that keeps the DATA path of each insert
 * in a list. insert returns the uri with the new 1-based position, and query answers a path lookup
 * with that id. It records nothing else, so update and delete report zero rows.
 */
package com.mivorio.dev740214.app1001656;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the device's media store: rows are file paths, found by path, with ids from 1.
 */
public final class TestMediaStore extends ContentProvider {

    final List<String> paths = new ArrayList<>();

    static TestMediaStore install() {
        return Robolectric.buildContentProvider(TestMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Only selectionArgs[0] is read, and the first matching path wins. For example, paths [a,
        // b] give id 2 for b, and an unknown path gives an empty cursor.
        if (paths.contains(selectionArgs[0])) {
            cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The id is the new list size, which equals indexOf + 1 in query for a path inserted once.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
