/*
 * Checks the content provider that serves asset files through URIs made of the provider authority
 * plus the asset path. For an existing photo it expects a JPEG type, a one-row cursor with the
 * name, byte size, MIME type and data column, and a descriptor that yields the same bytes. For a
 * missing asset it expects a row with only the name and a FileNotFoundException on open.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev740214.app1001656.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Uses the gallery test's photo directory, so both tests name the same asset.
     */
    private final Uri photo = Uri.parse(BASE + Gallery209015Test.PHOTOS + "photo_3.jpg");
    private final Uri missing = Uri.parse(BASE + "missing.jpg");

    @Test
    public void servesAPhotoFromTheAssets() throws Exception {
        byte[] bytes = Gallery209015Test.asset(Gallery209015Test.PHOTOS + "photo_3.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)));
            // The DATA column holds just the file name, not a file system path.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r");
                InputStream in = fd.createInputStream()) {
            // Reading exactly the descriptor's length and comparing with the whole asset shows
            // that the reported length covers the full file.
            assertArrayEquals(bytes, in.readNBytes((int) fd.getLength()));
        }
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // -1 means the SIZE column is absent altogether, not present with an empty value.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
            assertTrue(cursor.moveToFirst());
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
        }
        FileNotFoundException e = assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(missing, "r"));
        // The message carries the full requested URI.
        assertEquals("Unable to open " + missing, e.getMessage());
    }
}
