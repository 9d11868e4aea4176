/*
 * Keeps an in-memory table of media rows keyed by an increasing id, and finds each row's file
 * under root from its RELATIVE_PATH and DISPLAY_NAME. The insert, update, delete, openFile and
 * getType methods find their row through the id at the end of the URI. The picture method adds a
 * row and writes a real JPEG for it. The Bundle query parses a SQL-style limit and sort order,
 * runs the five-argument query over all rows and copies the asked-for slice into a new cursor. Any
 * call that touches files needs root set first, as install does.
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The media provider's Downloads table as the host keeps it: rows with their values, each backed
 * by a file under Download/ of a folder of this run; pictures the phone took (`picture`) join it
 * under DCIM/Camera/, as the gallery's files do. A query answers the columns asked for.
 */
public final class DownloadsProvider extends ContentProvider {
    /**
     * Insertion order is kept, so ids ascend when iterated, and the query reverses this for a
     * descending sort; a deleted id leaves a gap and is not handed out again.
     */
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    public File root;
    /**
     * Shared by insert and picture, so both draw ids from one sequence starting at 1.
     */
    private long nextId = 1;

    /** Registers a provider for the "media" authority and returns it. */
    public static DownloadsProvider install(File root) {
        // Robolectric builds and registers the provider before root is assigned, so onCreate runs
        // while root is still null.
        DownloadsProvider provider = Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        provider.root = root;
        return provider;
    }

    /** The phone took a picture NAME (a small JPEG): it is in the gallery. */
    public void picture(String name) throws Exception {
        picture(name, null);
    }

    /** The phone took a picture NAME of a QR code holding code (null: of nothing): it is in the gallery. */
    public void picture(String name, String code) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.BUCKET_ID, 1L);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.MediaColumns.WIDTH, 640);
        values.put(MediaStore.MediaColumns.HEIGHT, 480);
        // DATE_ADDED holds seconds since the epoch, hence the division of milliseconds by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // The row goes in before fileOf is called, because fileOf reads the path and name back
        // from the row; for name a.jpg the file is root/DCIM/Camera/a.jpg.
        long id = nextId++;
        rows.put(id, values);
        File file = fileOf(id);
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        if (code != null) {
            // A 400x400 matrix drawn at (120, 40) fits the 640x480 image: 120+400=520 and
            // 40+400=440 both stay inside, so setRGB never goes out of bounds.
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(
                    code, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    image.setRGB(120 + x, 40 + y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
        }
        javax.imageio.ImageIO.write(image, "jpg", file);
        // SIZE can only be known after the JPEG is encoded; values is the same object held in
        // rows, so the stored row gets it too.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
    }

    /**
     * rows.get returns null for an unknown id, which makes this throw; delete and openFile check
     * containsKey before calling it.
     */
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
        // The values are copied, so later changes by the caller do not reach the row; no file is
        // written here, openFile creates one on first open.
        long id = nextId++;
        rows.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Selection and its arguments are ignored: only the row whose id ends the URI changes, and
        // a missing row reports 0.
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        // putAll merges, so keys absent from values keep their old values.
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        if (!rows.containsKey(id)) {
            return 0;
        }
        // The file goes before the row because fileOf needs the row's path and name.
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
        // Directories and an empty file are made on demand, so a writable mode can open a row
        // inserted with no file yet.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** A page of rows (the picker asks "LIMIT offset OFFSET"), else all of them. */
    @Override
    public Cursor query(Uri uri, String[] projection, android.os.Bundle queryArgs, android.os.CancellationSignal signal) {
        // A limit of "20 offset 40" splits into ["20", "40"], giving limit 20 and offset 40; "20"
        // alone gives offset 0; an absent limit reads as "", which splits to [""] and means every
        // row.
        String[] page = queryArgs == null ? null
                : queryArgs.getString(android.content.ContentResolver.QUERY_ARG_SQL_LIMIT, "").split("\\s*offset\\s*");
        int limit = page == null || page[0].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(page[0].trim());
        int offset = page == null || page.length < 2 ? 0 : Integer.parseInt(page[1].trim());
        MatrixCursor all = (MatrixCursor) query(uri, projection, null, null,
                queryArgs == null ? null : queryArgs.getString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER));
        MatrixCursor rows = new MatrixCursor(all.getColumnNames());
        // offset + limit is widened to long so the default limit of Integer.MAX_VALUE does not
        // overflow.
        for (int i = offset; i < Math.min(all.getCount(), offset + (long) limit); i++) {
            all.moveToPosition(i);
            Object[] values = new Object[all.getColumnCount()];
            for (int c = 0; c < values.length; c++) {
                // Non-null values are copied as strings, so numeric columns come out as their text
                // while nulls stay null.
                values[c] = all.getType(c) == Cursor.FIELD_TYPE_NULL ? null : all.getString(c);
            }
            rows.addRow(values);
        }
        all.close();
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING};
        MatrixCursor cursor = new MatrixCursor(columns);
        // A numeric last segment addresses a single row; a collection URI ends in a non-numeric
        // segment, so every row passes.
        String last = uri.getLastPathSegment();
        List<Map.Entry<Long, ContentValues>> ordered = new ArrayList<>(rows.entrySet());
        // Only an order starting with "_id DESC" changes anything; any other sort order keeps
        // insertion order.
        if (sortOrder != null && sortOrder.startsWith("_id DESC")) {
            Collections.reverse(ordered); // newest first
        }
        for (Map.Entry<Long, ContentValues> row : ordered) {
            if (last != null && last.matches("\\d+") && Long.parseLong(last) != row.getKey()) {
                continue; // an item's address: that row only
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // _ID comes from the key and DATA is derived from the file path rather than
                // stored; a column the row lacks comes out null.
                values[i] = MediaStore.MediaColumns._ID.equals(columns[i]) ? row.getKey()
                        : MediaStore.MediaColumns.DATA.equals(columns[i]) ? fileOf(row.getKey()).getPath()
                        : row.getValue().get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        // Null for an unknown id or for a row without a MIME type.
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}
