/*
 * Wraps the session's UserDao with insert, query and delete helpers; the session is taken once in
 * the constructor, and queries return an empty User or list rather than null.
 */
package com.evleria.training.db;

import com.evleria.training.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户DB操作
 */
public class UserDB {
    private final DaoSession daoSession;

    /**
     * DaoManager.initDatabase must have run first, since getDaoSession throws a RuntimeException
     * while no database is set.
     */
    public UserDB(){
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public int insertUser(User user){
        if(daoSession != null){
            // insertOrReplace returns the row id as a long, narrowed here to int; -1 marks the
            // no-session branch.
            return (int)daoSession.getUserDao().insertOrReplace(user);
        }else{
            return -1;
        }
    }

    /**
     * Returns the first row in loadAll order, or a new empty User when the table has no rows.
     */
    public User queryUser(){
        if(daoSession != null){
            List<User> users = daoSession.getUserDao().loadAll();
            if (!users.isEmpty()) {
                return users.get(0);
            }
        }
        return new User();
    }


    public List<User> queryUsers(){
        if(daoSession == null){
            return new ArrayList<>();
        }

        List<User> users = daoSession.getUserDao().loadAll();
        if(users == null){
            return new ArrayList<>();
        }

        return users;
    }

    public User queryUser(long id){
        if(daoSession == null){
            return new User();
        }

        List<User> list = daoSession.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(id)).list();
        if(!list.isEmpty()){
            return list.get(0);
        }

        return new User();
    }


    public void deleteUser(long id){
        if(daoSession != null){
            daoSession.getUserDao().deleteByKey(id);
        }
    }

    public void deleteAll() {
        if (daoSession != null) {
            daoSession.getUserDao().deleteAll();
        }
    }
}
