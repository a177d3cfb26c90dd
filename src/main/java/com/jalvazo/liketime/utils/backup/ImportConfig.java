/*
 * Bundles an import's inputs: the open database, the backup file's location, and a list of table
 * names filled by addTable. The fields are package-private, so only code in this package reads
 * them.
 */
package com.jalvazo.liketime.utils.backup;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 directory/databaseName.json 恢复哪些表。
 */
public class ImportConfig {

    final SQLiteDatabase database;
    final String databaseName;
    final File directory;
    /**
     * Names keep the order they were added in; a repeated name is kept twice.
     */
    final List<String> tables = new ArrayList<>();

    public ImportConfig(SQLiteDatabase database, String databaseName, File directory) {
        this.database = database;
        this.databaseName = databaseName;
        this.directory = directory;
    }

    public void addTable(String table) {
        tables.add(table);
    }

    /**
     * A databaseName of "app" gives directory/app.json; the file is only named here, not created
     * or checked.
     */
    File getFile() {
        return new File(directory, databaseName + ".json");
    }
}
