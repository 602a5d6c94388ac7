package com.evleria.training.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库管理管理类
 */
public class DaoManager
{
    private static volatile DaoManager sInstance;
    private Database database;

    /**
     * Double-checked locking; sInstance is volatile, so other threads never see a half-built
     * instance.
     */
    public static DaoManager getInstance(){
        if(sInstance == null){
            synchronized (DaoManager.class){
                if(sInstance == null){
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }

    private DaoManager(){
    }

    public void initDatabase(Context context){
        TrainDaoHelper helper = new TrainDaoHelper(context,"training.db");
        database = helper.getWritableDb();
    }

    /**
     * initDatabase must run first, or this throws. Each call builds a new DaoMaster and returns a
     * new session.
     */
    public DaoSession getDaoSession(){
        if(database == null){
            throw new RuntimeException("database must be init");
        }
        DaoMaster daoMaster = new DaoMaster(database);
        return daoMaster.newSession();
    }


    public void clear(){
        getDaoSession().clear();
    }

}
