/*
 * Holds one DAO per table for a single unit of work and decides whether entities loaded through it
 * are cached by key. The constructor takes the DaoConfig map built by DaoMaster and clones each
 * entry. It gives each clone an identity scope of the requested type, builds the DAO on it with
 * this session, and registers the DAO under its entity class. The base AbstractDaoSession uses
 * that class-to-DAO registration to route its generic insert, update, load and delete calls, while
 * the typed getters hand out the same DAO objects directly. clear empties every DAO's identity
 * scope at once, which is why the configs are kept as fields.
 */
package com.greendao;

import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.ViewHistoryItemEntity;
import com.privomex.form.entity.forum.ForumImagePathEntity;
import com.privomex.form.entity.forum.Forum_PublishEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.entity.pai.ImagePathEntity;
import com.privomex.form.entity.pai.Pai_PublishEntity;
import com.privomex.form.entity.pai.PublishVideoEntity;
import com.privomex.form.entity.weather.CityInfoEntity;
import com.privomex.form.entity.forum.AddImgTextEntity;
import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;
import com.privomex.form.entity.my.MyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the app database: one DAO per table (in the shape greenDAO 3.2.2 generates).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; they own the identity scopes that clear() empties.
     */
    private final DaoConfig userDataEntityDaoConfig;
    private final DaoConfig userLoginEntityDaoConfig;
    private final DaoConfig pai_PublishEntityDaoConfig;
    private final DaoConfig imagePathEntityDaoConfig;
    private final DaoConfig publishVideoEntityDaoConfig;
    private final DaoConfig forum_PublishEntityDaoConfig;
    private final DaoConfig forumImagePathEntityDaoConfig;
    private final DaoConfig cityInfoEntityDaoConfig;
    private final DaoConfig viewHistoryItemEntityDaoConfig;
    private final DaoConfig addImgTextEntityDaoConfig;
    private final DaoConfig forumQiNiuKeyEntityDaoConfig;
    private final DaoConfig myDraftEntityDaoConfig;

    /**
     * Created once in the constructor, so each getter returns the same instance for the life of
     * the session.
     */
    private final UserDataEntityDao userDataEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final Pai_PublishEntityDao pai_PublishEntityDao;
    private final ImagePathEntityDao imagePathEntityDao;
    private final PublishVideoEntityDao publishVideoEntityDao;
    private final Forum_PublishEntityDao forum_PublishEntityDao;
    private final ForumImagePathEntityDao forumImagePathEntityDao;
    private final CityInfoEntityDao cityInfoEntityDao;
    private final ViewHistoryItemEntityDao viewHistoryItemEntityDao;
    private final AddImgTextEntityDao addImgTextEntityDao;
    private final ForumQiNiuKeyEntityDao forumQiNiuKeyEntityDao;
    private final MyDraftEntityDao myDraftEntityDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; DaoMaster's constructor
     * fills it by registering all twelve.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // are not shared with the master's template or with other sessions.
        userDataEntityDaoConfig = daoConfigMap.get(UserDataEntityDao.class).clone();
        // IdentityScopeType.Session creates a cache of entities keyed by id, while None leaves the
        // config without one, so every load builds a new object.
        userDataEntityDaoConfig.initIdentityScope(type);
        // Passing this lets the DAO hand the session to entities it attaches, as
        // Forum_PublishEntityDao does.
        userDataEntityDao = new UserDataEntityDao(userDataEntityDaoConfig, this);
        // Maps the entity class to its DAO so the base class's generic methods, given a
        // UserDataEntity, find this DAO.
        registerDao(UserDataEntity.class, userDataEntityDao);

        userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        registerDao(UserLoginEntity.class, userLoginEntityDao);

        pai_PublishEntityDaoConfig = daoConfigMap.get(Pai_PublishEntityDao.class).clone();
        pai_PublishEntityDaoConfig.initIdentityScope(type);
        pai_PublishEntityDao = new Pai_PublishEntityDao(pai_PublishEntityDaoConfig, this);
        registerDao(Pai_PublishEntity.class, pai_PublishEntityDao);

        imagePathEntityDaoConfig = daoConfigMap.get(ImagePathEntityDao.class).clone();
        imagePathEntityDaoConfig.initIdentityScope(type);
        imagePathEntityDao = new ImagePathEntityDao(imagePathEntityDaoConfig, this);
        registerDao(ImagePathEntity.class, imagePathEntityDao);

        publishVideoEntityDaoConfig = daoConfigMap.get(PublishVideoEntityDao.class).clone();
        publishVideoEntityDaoConfig.initIdentityScope(type);
        publishVideoEntityDao = new PublishVideoEntityDao(publishVideoEntityDaoConfig, this);
        registerDao(PublishVideoEntity.class, publishVideoEntityDao);

        forum_PublishEntityDaoConfig = daoConfigMap.get(Forum_PublishEntityDao.class).clone();
        forum_PublishEntityDaoConfig.initIdentityScope(type);
        forum_PublishEntityDao = new Forum_PublishEntityDao(forum_PublishEntityDaoConfig, this);
        registerDao(Forum_PublishEntity.class, forum_PublishEntityDao);

        forumImagePathEntityDaoConfig = daoConfigMap.get(ForumImagePathEntityDao.class).clone();
        forumImagePathEntityDaoConfig.initIdentityScope(type);
        forumImagePathEntityDao = new ForumImagePathEntityDao(forumImagePathEntityDaoConfig, this);
        registerDao(ForumImagePathEntity.class, forumImagePathEntityDao);

        cityInfoEntityDaoConfig = daoConfigMap.get(CityInfoEntityDao.class).clone();
        cityInfoEntityDaoConfig.initIdentityScope(type);
        cityInfoEntityDao = new CityInfoEntityDao(cityInfoEntityDaoConfig, this);
        registerDao(CityInfoEntity.class, cityInfoEntityDao);

        viewHistoryItemEntityDaoConfig = daoConfigMap.get(ViewHistoryItemEntityDao.class).clone();
        viewHistoryItemEntityDaoConfig.initIdentityScope(type);
        viewHistoryItemEntityDao = new ViewHistoryItemEntityDao(viewHistoryItemEntityDaoConfig, this);
        registerDao(ViewHistoryItemEntity.class, viewHistoryItemEntityDao);

        addImgTextEntityDaoConfig = daoConfigMap.get(AddImgTextEntityDao.class).clone();
        addImgTextEntityDaoConfig.initIdentityScope(type);
        addImgTextEntityDao = new AddImgTextEntityDao(addImgTextEntityDaoConfig, this);
        registerDao(AddImgTextEntity.class, addImgTextEntityDao);

        forumQiNiuKeyEntityDaoConfig = daoConfigMap.get(ForumQiNiuKeyEntityDao.class).clone();
        forumQiNiuKeyEntityDaoConfig.initIdentityScope(type);
        forumQiNiuKeyEntityDao = new ForumQiNiuKeyEntityDao(forumQiNiuKeyEntityDaoConfig, this);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyEntityDao);

        myDraftEntityDaoConfig = daoConfigMap.get(MyDraftEntityDao.class).clone();
        myDraftEntityDaoConfig.initIdentityScope(type);
        myDraftEntityDao = new MyDraftEntityDao(myDraftEntityDaoConfig, this);
        registerDao(MyDraftEntity.class, myDraftEntityDao);
    }

    /**
     * Empties each identity scope. Entity objects already handed out stay as they are, but later
     * loads read fresh rows and build new objects.
     */
    public void clear() {
        userDataEntityDaoConfig.clearIdentityScope();
        userLoginEntityDaoConfig.clearIdentityScope();
        pai_PublishEntityDaoConfig.clearIdentityScope();
        imagePathEntityDaoConfig.clearIdentityScope();
        publishVideoEntityDaoConfig.clearIdentityScope();
        forum_PublishEntityDaoConfig.clearIdentityScope();
        forumImagePathEntityDaoConfig.clearIdentityScope();
        cityInfoEntityDaoConfig.clearIdentityScope();
        viewHistoryItemEntityDaoConfig.clearIdentityScope();
        addImgTextEntityDaoConfig.clearIdentityScope();
        forumQiNiuKeyEntityDaoConfig.clearIdentityScope();
        myDraftEntityDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return DAOs built in the constructor and create nothing.
     */
    public UserDataEntityDao getUserDataEntityDao() {
        return userDataEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public Pai_PublishEntityDao getPai_PublishEntityDao() {
        return pai_PublishEntityDao;
    }

    public ImagePathEntityDao getImagePathEntityDao() {
        return imagePathEntityDao;
    }

    public PublishVideoEntityDao getPublishVideoEntityDao() {
        return publishVideoEntityDao;
    }

    public Forum_PublishEntityDao getForum_PublishEntityDao() {
        return forum_PublishEntityDao;
    }

    public ForumImagePathEntityDao getForumImagePathEntityDao() {
        return forumImagePathEntityDao;
    }

    public CityInfoEntityDao getCityInfoEntityDao() {
        return cityInfoEntityDao;
    }

    public ViewHistoryItemEntityDao getViewHistoryItemEntityDao() {
        return viewHistoryItemEntityDao;
    }

    public AddImgTextEntityDao getAddImgTextEntityDao() {
        return addImgTextEntityDao;
    }

    public ForumQiNiuKeyEntityDao getForumQiNiuKeyEntityDao() {
        return forumQiNiuKeyEntityDao;
    }

    public MyDraftEntityDao getMyDraftEntityDao() {
        return myDraftEntityDao;
    }
}
