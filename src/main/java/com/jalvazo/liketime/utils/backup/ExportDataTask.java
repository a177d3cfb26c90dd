/*
 * Exports every user table of a SQLite database to one JSON file on a background thread.
 * doInBackground lists the tables from sqlite_master and turns each one into an array of row
 * objects via rows. It then writes the whole document as UTF-8 and returns true, while any
 * exception makes it return false. onPostExecute hands that result to the callback on the main
 * thread.
 */
package com.jalvazo.liketime.utils.backup;

import android.database.Cursor;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把数据库的每张表导出为 JSON：{"表名": [{"列名": 值, ...}, ...], ...}。
 */
public class ExportDataTask extends AsyncTask<ExportConfig, Void, Boolean> {

    private final BackupRestoreCallback callback;

    public ExportDataTask(BackupRestoreCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(ExportConfig... configs) {
        // Only the first config is used; execute must be given at least one.
        ExportConfig config = configs[0];
        try {
            JSONObject json = new JSONObject();
            // android_metadata and sqlite_sequence are bookkeeping tables kept by Android and
            // SQLite, so they are left out of the backup.
            Cursor tables = config.database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            try {
                while (tables.moveToNext()) {
                    String table = tables.getString(0);
                    // The whole document is built in memory before anything is written, so a
                    // failure while reading tables leaves any earlier file untouched.
                    json.put(table, rows(config, table));
                }
            } finally {
                tables.close();
            }
            File file = config.getFile();
            // This makes sure the target folder exists; FileOutputStream then replaces any earlier
            // export.
            file.getParentFile().mkdirs();
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(json.toString());
            } finally {
                writer.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private JSONArray rows(ExportConfig config, String table) throws Exception {
        JSONArray rows = new JSONArray();
        // Quoting the name lets tables whose names are SQL keywords or contain spaces be queried.
        Cursor cursor = config.database.query("\"" + table + "\"", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    // Each cell is stored by its actual SQLite type: integers as long, reals as
                    // double and text as string, while null and blob cells both become JSON null.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            // long keeps 64-bit ids and timestamps exact.
                            row.put(column, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(column, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(column, cursor.getString(i));
                            break;
                        default:
                            row.put(column, JSONObject.NULL);
                    }
                }
                rows.put(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.hasFinished(result);
    }
}
