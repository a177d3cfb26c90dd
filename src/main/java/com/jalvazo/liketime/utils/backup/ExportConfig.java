/*
 * Holds the database, the file name and the target folder for one export; the task reads these
 * package-private fields directly.
 */
package com.jalvazo.liketime.utils.backup;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 导出哪个数据库、导出到哪个目录：文件为 directory/databaseName.json。
 */
public class ExportConfig {

    public enum ExportType {
        JSON
    }

    final SQLiteDatabase database;
    final String databaseName;
    final File directory;
    final ExportType type;

    public ExportConfig(SQLiteDatabase database, String databaseName, File directory, ExportType type) {
        this.database = database;
        this.databaseName = databaseName;
        this.directory = directory;
        this.type = type;
    }

    /**
     * Only JSON exists, and the .json suffix is added whatever the type.
     */
    File getFile() {
        return new File(directory, databaseName + ".json");
    }
}
