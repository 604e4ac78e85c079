package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the system's media store (the MediaProvider app behind MediaStore's "media" authority), which the
 * Robolectric host lacks; the test host registers it. It keeps what the app saves to the Downloads collection: an
 * inserted item is the file of its display name in the public Downloads folder, as on a device, and opening the
 * item opens that file.
 */
public class MediaProvider extends ContentProvider {

    private final Map<Uri, File> items = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Uri item = ContentUris.withAppendedId(uri, items.size() + 1);
        items.put(item, file);
        return item;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = items.get(uri);
        if (file == null) {
            throw new FileNotFoundException("No media item " + uri);
        }
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        return items.containsKey(uri) ? 1 : 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        File file = items.remove(uri);
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
