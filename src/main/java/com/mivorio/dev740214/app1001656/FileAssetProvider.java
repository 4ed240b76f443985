/*
 * Content provider that serves the app's bundled assets, using the URI path without its leading
 * slash as the asset name. Reads go through openAssetFile and openTypedAssetFile, which both
 * return AssetManager.openFd and turn any failure into FileNotFoundException. query returns one
 * row with name, MIME type, data and, when the asset's length is known, its size. Every asset is
 * typed image/jpeg, and insert, delete and update change nothing.
 */
package com.mivorio.dev740214.app1001656;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which Android calls before the provider serves requests.
     */
    private AssetManager assetManager;

    private static String getUnableToOpenMessage(Uri uri) {
        // Formats the app's localized failure message with the URI.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so a URI with the path /photos/a.jpg opens the asset
        // photos/a.jpg.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // openFd also fails for assets stored compressed in the package, which ends in the
                // exception below.
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                // Ignore. Fall through to fail with FileNotFoundException
            }
        }
        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Uses the same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                // Ignore. Fall through to fail with FileNotFoundException
            }
        }
        throw new FileNotFoundException(getUnableToOpenMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset can't be opened, which selects the shorter cursor below.
        long fileSize = 0;
        String path = uri.getPath().substring(1);
        if (path != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(path);
                if (fd != null) {
                    fileSize = fd.getLength();
                }
            } catch (IOException e) {
                // Ignore. Fall through to return zero filesize
            } finally {
                // Only the length is needed, so the descriptor is closed in finally on both the
                // success and failure paths.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        // Ignore close failure
                    }
                }
            }
        }

        MatrixCursor cursor;
        // When the size is unknown the SIZE column is left out, giving three columns instead of
        // four.
        if (fileSize == 0) {
            String[] cols = new String[3];
            cols[0] = MediaStore.Images.ImageColumns.DISPLAY_NAME;
            cols[1] = MediaStore.Images.ImageColumns.MIME_TYPE;
            cols[2] = MediaStore.Images.ImageColumns.DATA;
            cursor = new MatrixCursor(cols);
            // The display name and data columns both hold the last path segment, e.g. a.jpg for
            // /photos/a.jpg.
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        }
        else {
            String[] cols = new String[4];
            cols[0] = MediaStore.Images.ImageColumns.DISPLAY_NAME;
            cols[1] = MediaStore.Images.ImageColumns.SIZE;
            cols[2] = MediaStore.Images.ImageColumns.MIME_TYPE;
            cols[3] = MediaStore.Images.ImageColumns.DATA;
            cursor = new MatrixCursor(cols);
            cursor.addRow(new Object[]{ uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
