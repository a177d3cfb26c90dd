/*
 * Restores chosen tables from a JSON backup on a background thread. doInBackground reads and
 * parses the whole file first. Then, inside one transaction, it deletes each listed table's rows
 * and inserts the backed-up rows converted by values. onPostExecute reports true or false to the
 * callback on the main thread.
 */
package com.jalvazo.liketime.utils.backup;

import android.content.ContentValues;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;

/**
 * 从 ExportDataTask 导出的 JSON 中把指定的表清空并插回数据库（在一个事务里）。备份中没有的表清空后留空。
 */
public class ImportDataTask extends AsyncTask<ImportConfig, Void, Boolean> {

    private final BackupRestoreCallback callback;

    public ImportDataTask(BackupRestoreCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(ImportConfig... configs) {
        ImportConfig config = configs[0];
        try {
            JSONObject json = new JSONObject(read(config));
            // Parsing happens before the transaction starts, so a damaged file changes nothing.
            config.database.beginTransaction();
            try {
                for (String table : config.tables) {
                    config.database.delete("\"" + table + "\"", null, null);
                    JSONArray rows = json.optJSONArray(table);
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        // insertOrThrow throws on a constraint failure, which aborts the whole
                        // restore.
                        config.database.insertOrThrow("\"" + table + "\"", null, values(rows.getJSONObject(i)));
                    }
                }
                // Reached only when every insert succeeded; otherwise endTransaction rolls back
                // all deletes and inserts across all tables.
                config.database.setTransactionSuccessful();
            } finally {
                config.database.endTransaction();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static ContentValues values(JSONObject row) {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.opt(key);
            // A JSON null or a missing value becomes SQL NULL.
            if (value == null || value == JSONObject.NULL) {
                values.putNull(key);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }

    private static String read(ImportConfig config) throws Exception {
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(new FileInputStream(config.getFile()), "UTF-8");
        try {
            char[] buffer = new char[8192];
            int n;
            // read returns -1 at the end of the stream; each chunk of up to 8192 chars is appended
            // in order.
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.hasFinished(result);
    }
}
