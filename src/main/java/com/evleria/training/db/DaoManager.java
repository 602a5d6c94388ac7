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
    private DaoSession daoSession;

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
        daoSession = null;
    }

    /**
     * initDatabase must run first, or this throws. The first call builds the DaoMaster and the
     * session; later calls return that same session, so clear() reaches the caches in use.
     */
    public DaoSession getDaoSession(){
        if(database == null){
            throw new RuntimeException("database must be init");
        }
        if(daoSession == null){
            DaoMaster daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }


    public void clear(){
        getDaoSession().clear();
    }

}
