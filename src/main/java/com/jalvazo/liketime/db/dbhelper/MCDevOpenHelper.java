package com.jalvazo.liketime.db.dbhelper;

import android.content.Context;

import com.jalvazo.liketime.domain.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database. A new file gets every table of the current schema; an older file is
 * brought up step by step through DBManager.upgradeDB, so its data stays.
 */
public class MCDevOpenHelper extends DaoMaster.OpenHelper {

    public MCDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DBManager.getInstance().upgradeDB(db, oldVersion, newVersion);
    }
}
