package com.galviren.yqm.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The media provider's Downloads table as the host keeps it: rows with their values, each backed
 * by a file under Download/ of a folder of this run.
 */
public final class DownloadsProvider extends ContentProvider {
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    public File root;
    private long nextId = 1;

    /** Registers a provider for the "media" authority and returns it. */
    public static DownloadsProvider install(File root) {
        DownloadsProvider provider = Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        provider.root = root;
        return provider;
    }

    public File fileOf(long id) {
        ContentValues values = rows.get(id);
        return new File(new File(root, values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        if (!rows.containsKey(id)) {
            return 0;
        }
        fileOf(id).delete();
        rows.remove(id);
        return 1;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (!rows.containsKey(id)) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = fileOf(id);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING});
        for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
            ContentValues v = row.getValue();
            cursor.addRow(new Object[] {row.getKey(), v.get(MediaStore.MediaColumns.DISPLAY_NAME),
                    v.get(MediaStore.MediaColumns.MIME_TYPE), v.get(MediaStore.MediaColumns.RELATIVE_PATH),
                    v.get(MediaStore.MediaColumns.IS_PENDING)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}
