// Stand-in for Android's media provider (MediaStore, authority "media"), which Robolectric lacks: tests and the start command
// register it as the host would; the app's manifest does not declare it. Items are real files under external storage, and
// their rows are kept in memory.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaProviderStandIn extends ContentProvider {
    private final Map<Long, ContentValues> rows = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    // Makes the item's folder and its empty file, as the provider does; null when it cannot.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        if (!name.contains(".")) {
            name += "image/png".equals(mime) ? ".png" : "image/jpeg".equals(mime) ? ".jpg" : "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder == null ? "Pictures" : folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        rows.put(++lastId, row);
        // Always an Images URI here, whatever collection was asked for, unlike the provider.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastId);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        rows.get(ContentUris.parseId(uri)).putAll(values);
        return 1;
    }

    // The item's row, with the path of its file in DATA.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        MatrixCursor cursor = new MatrixCursor(row.keySet().toArray(new String[0]));
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String key : row.keySet()) {
            builder.add(key, row.get(key));
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = file(uri);
        rows.remove(ContentUris.parseId(uri));
        file.delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    private File file(Uri uri) {
        return new File(rows.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.DATA));
    }
}
