/*
 * Stand-in for the host app's content provider
 * (content://com.teldario.vpings.t.provider.HYContentProvider/ahy), which is not part of this
 * project. It keeps the host's command row in memory, with the columns tid, url, voice,
 * screen_voice and telephone; its tid is 1 and its code is in telephone. The row is made on the
 * first write, its other columns empty. Register
 * it with Robolectric.setupContentProvider(HostContentProvider.class, authority).
 */
package com.teldario.vpingsplugin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HostContentProvider extends ContentProvider {
    private static final String[] COLUMNS = {"tid", "url", "voice", "screen_voice", "telephone"};
    private Map<String, String> commandRow;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        if (commandRow != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = commandRow.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * The plug-in's voice change comes as selection "2" with {"true"} or {"false"}: command code 2
     * and that voice. The host's own writes come as values. Both land on the command row.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (commandRow == null) {
            commandRow = new HashMap<>();
            for (String column : COLUMNS) {
                commandRow.put(column, "");
            }
            commandRow.put("tid", "1");
        }
        if ("2".equals(selection)) {
            commandRow.put("telephone", "2");
            commandRow.put("voice", selectionArgs[0]);
        }
        for (String key : values.keySet()) {
            commandRow.put(key, values.getAsString(key));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the plug-in does not insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the plug-in does not delete");
    }
}
