/*
 * Database open helper built on DaoMaster's; when the schema version changes it logs both versions
 * and hands the database and the UserDao class to MigrationHelper.migrate.
 */
package com.evleria.training.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 数据库Helper
 */
public class TrainDaoHelper extends DaoMaster.OpenHelper {

    public TrainDaoHelper(Context context, String name) {
        super(context, name);
    }

    public TrainDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Equal versions only log and return, so migrate runs only when the versions differ.
        if(oldVersion == newVersion){
            Log.e("TrainDaoHelper","数据库是最新版本,无需升级");
            return;
        }
        Log.e("TrainDaoHelper","oldVersion:"+ oldVersion+"----newVersion:"+newVersion);
        MigrationHelper.migrate(db, UserDao.class);
    }
}
