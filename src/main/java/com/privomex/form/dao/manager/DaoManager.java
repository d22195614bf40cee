/*
 * Opens the app's greenDAO database and hands out DAOs from one static session. init closes any
 * earlier helper, opens the named database for writing and creates a new session. Every accessor
 * reads that static session, so calling one before init throws a NullPointerException. The
 * instance methods are thin shortcuts to the same DAOs, reached through the lazily created
 * getInstance.
 */
package com.privomex.form.dao.manager;

import android.content.Context;

import com.greendao.CityInfoEntityDao;
import com.greendao.AddImgTextEntityDao;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;
import com.greendao.ViewHistoryItemEntityDao;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 应用数据库（greenDAO）：MyApplication.onCreate 调用 init 打开，各表的 DAO 从这里取
 */
public class DaoManager {
    private static final String DB_NAME = "privomex.db";
    private static DaoManager instance;
    private static DaoMaster.DevOpenHelper helper;
    private static DaoSession daoSession;

    /**
     * Synchronized so two inits cannot interleave. Calling init again swaps in a new session, and
     * DAOs fetched earlier still refer to the old, closed one.
     */
    public static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
        // when the schema version changes.
        helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // getWritableDb opens or creates the database file, so this step may touch disk.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    /** 当前登录用户的资料（表中只存当前用户） */
    public static UserDataEntityDao userData() {
        return daoSession.getUserDataEntityDao();
    }

    /**
     * Returns the same DAO as userData.
     */
    public static UserDataEntityDao getUserDao() {
        return daoSession.getUserDataEntityDao();
    }

    /** 保存过的登录账号 */
    public static UserLoginEntityDao userLogin() {
        return daoSession.getUserLoginEntityDao();
    }

    public static Pai_PublishEntityDao getPaiPublishDao() {
        return daoSession.getPai_PublishEntityDao();
    }

    public static ImagePathEntityDao getImagePathDao() {
        return daoSession.getImagePathEntityDao();
    }

    public static PublishVideoEntityDao getPublishVideoDao() {
        return daoSession.getPublishVideoEntityDao();
    }

    public static Forum_PublishEntityDao getForumPublishDao() {
        return daoSession.getForum_PublishEntityDao();
    }

    public static ForumImagePathEntityDao getForumImagePathDao() {
        return daoSession.getForumImagePathEntityDao();
    }

    /** 有 id 时更新，否则插入 */
    public void saveUser(UserDataEntity user) {
        userData().save(user);
    }

    /**
     * Same call as saveUser: save inserts when the entity has no key, so an update of a new user
     * adds a row.
     */
    public void updateUser(UserDataEntity user) {
        userData().save(user);
    }

    /**
     * Also save, so it behaves exactly like saveUser and updateUser.
     */
    public void updateUserData(UserDataEntity user) {
        userData().save(user);
    }

    public QueryBuilder<UserLoginEntity> getUserLoginQueryBuilder() {
        return userLogin().queryBuilder();
    }

    /**
     * greenDAO update needs the entity to have an existing key and, unlike save, never inserts.
     */
    public void update(UserLoginEntity login) {
        userLogin().update(login);
    }

    /**
     * Same call as update.
     */
    public void updateUserLoginEntity(UserLoginEntity login) {
        userLogin().update(login);
    }

    /**
     * Each call returns a new query builder, so conditions do not carry over between queries.
     */
    public QueryBuilder<CityInfoEntity> cityQueryBuilder() {
        return daoSession.getCityInfoEntityDao().queryBuilder();
    }

    public QueryBuilder<ViewHistoryItemEntity> getViewHistoryQueryBuilder() {
        return daoSession.getViewHistoryItemEntityDao().queryBuilder();
    }

    /** 浏览记录 */
    public static ViewHistoryItemEntityDao getViewHistoryDao() {
        return daoSession.getViewHistoryItemEntityDao();
    }

    public static CityInfoEntityDao getCityDao() {
        return daoSession.getCityInfoEntityDao();
    }

    /** 图文帖子的段落草稿 */
    public static AddImgTextEntityDao getAddImgTextDao() {
        return daoSession.getAddImgTextEntityDao();
    }

    /** 段落中的图片（七牛 key 或本地路径） */
    public static ForumQiNiuKeyEntityDao getForumQiNiuKeyDao() {
        return daoSession.getForumQiNiuKeyEntityDao();
    }

    /** 草稿箱：发送失败、审核未通过的帖子和拍拍 */
    public static MyDraftEntityDao getMyDraftDao() {
        return daoSession.getMyDraftEntityDao();
    }
}
