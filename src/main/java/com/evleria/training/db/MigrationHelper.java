package com.evleria.training.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级：each DAO's table is renamed to a temporary table, created again with the current
 * schema, and the columns both schemas have are copied back; then the temporary table is dropped.
 * A table that did not exist yet is only created.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String tempTable = "\"" + config.tablename + "_TEMP\"";
            List<String> oldColumns = getColumns(db, config.tablename);
            if (!oldColumns.isEmpty()) {
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + tempTable);
            }
            try {
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (Exception e) {
                throw new RuntimeException("cannot create table " + config.tablename, e);
            }
            if (!oldColumns.isEmpty()) {
                List<String> columns = new ArrayList<>();
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        columns.add("\"" + column + "\"");
                    }
                }
                if (!columns.isEmpty()) {
                    String columnList = TextUtils.join(",", columns);
                    db.execSQL("INSERT INTO " + table + " (" + columnList + ") SELECT " + columnList
                            + " FROM " + tempTable);
                }
                db.execSQL("DROP TABLE " + tempTable);
            }
        }
    }

    /** Column names of the table as it is now; empty when the table does not exist. */
    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
