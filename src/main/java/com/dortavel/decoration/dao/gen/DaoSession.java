/*
 * Holds one ready DAO per entity for a single unit of work over the shared database. The
 * constructor copies each DAO's config from the master's map and attaches an identity scope of the
 * requested type to the copy. It then builds the DAO on that copy and registers it under its
 * entity class, so the generic session methods can route entities to it. Because every session
 * works on its own copies, each gets its own entity caches, and clearDaoCaches empties only this
 * session's.
 */
package com.dortavel.decoration.dao.gen;

import com.dortavel.decoration.dao.entity.Cache;
import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.InviteHistory;
import com.dortavel.decoration.dao.entity.MessageSync;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.SearchAtHistory;
import com.dortavel.decoration.dao.entity.SearchHistory;
import com.dortavel.decoration.dao.entity.Settings;
import com.dortavel.decoration.dao.entity.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope,
     * which clearDaoCaches reaches through them.
     */
    private final DaoConfig cacheDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupFileDaoConfig;
    private final DaoConfig imagesDaoConfig;
    private final DaoConfig inviteHistoryDaoConfig;
    private final DaoConfig messageSyncDaoConfig;
    private final DaoConfig postsDaoConfig;
    private final DaoConfig searchAtHistoryDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig userDaoConfig;

    /**
     * Built once in the constructor and returned as-is by the getters, so every caller of this
     * session shares the same DAO and cache.
     */
    private final CacheDao cacheDao;
    private final GroupDao groupDao;
    private final GroupFileDao groupFileDao;
    private final ImagesDao imagesDao;
    private final InviteHistoryDao inviteHistoryDao;
    private final MessageSyncDao messageSyncDao;
    private final PostsDao postsDao;
    private final SearchAtHistoryDao searchAtHistoryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final SettingsDao settingsDao;
    private final UserDao userDao;

    /**
     * The type chooses the caching for all eleven DAOs of this session; DaoMaster passes Session
     * when none is given.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line local to this session instead of
        // attaching it to the master's shared config. For a DAO class the master never registered,
        // get returns null and the clone call throws.
        cacheDaoConfig = daoConfigMap.get(CacheDao.class).clone();
        cacheDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupFileDaoConfig = daoConfigMap.get(GroupFileDao.class).clone();
        groupFileDaoConfig.initIdentityScope(type);

        imagesDaoConfig = daoConfigMap.get(ImagesDao.class).clone();
        imagesDaoConfig.initIdentityScope(type);

        inviteHistoryDaoConfig = daoConfigMap.get(InviteHistoryDao.class).clone();
        inviteHistoryDaoConfig.initIdentityScope(type);

        messageSyncDaoConfig = daoConfigMap.get(MessageSyncDao.class).clone();
        messageSyncDaoConfig.initIdentityScope(type);

        postsDaoConfig = daoConfigMap.get(PostsDao.class).clone();
        postsDaoConfig.initIdentityScope(type);

        searchAtHistoryDaoConfig = daoConfigMap.get(SearchAtHistoryDao.class).clone();
        searchAtHistoryDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are created only after their configs have an identity scope, since each DAO takes
        // its cache from the config it is given.
        cacheDao = new CacheDao(cacheDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupFileDao = new GroupFileDao(groupFileDaoConfig, this);
        imagesDao = new ImagesDao(imagesDaoConfig, this);
        inviteHistoryDao = new InviteHistoryDao(inviteHistoryDaoConfig, this);
        messageSyncDao = new MessageSyncDao(messageSyncDaoConfig, this);
        postsDao = new PostsDao(postsDaoConfig, this);
        searchAtHistoryDao = new SearchAtHistoryDao(searchAtHistoryDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps each entity class to its DAO; session calls such as insert or load that take an
        // entity or class find the DAO through this mapping.
        registerDao(Cache.class, cacheDao);
        registerDao(Group.class, groupDao);
        registerDao(GroupFile.class, groupFileDao);
        registerDao(Images.class, imagesDao);
        registerDao(InviteHistory.class, inviteHistoryDao);
        registerDao(MessageSync.class, messageSyncDao);
        registerDao(Posts.class, postsDao);
        registerDao(SearchAtHistory.class, searchAtHistoryDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(Settings.class, settingsDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Drops every cached entity in this session, so later loads read fresh rows instead of
     * returning objects held in memory; entities already handed out are left as they are.
     */
    public void clearDaoCaches(){
        cacheDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        groupFileDaoConfig.getIdentityScope().clear();
        imagesDaoConfig.getIdentityScope().clear();
        inviteHistoryDaoConfig.getIdentityScope().clear();
        messageSyncDaoConfig.getIdentityScope().clear();
        postsDaoConfig.getIdentityScope().clear();
        searchAtHistoryDaoConfig.getIdentityScope().clear();
        searchHistoryDaoConfig.getIdentityScope().clear();
        settingsDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getters return the DAOs built in the constructor; none creates a new instance.
     */
    public CacheDao getCacheDao() {
        return cacheDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupFileDao getGroupFileDao() {
        return groupFileDao;
    }

    public ImagesDao getImagesDao() {
        return imagesDao;
    }

    public InviteHistoryDao getInviteHistoryDao() {
        return inviteHistoryDao;
    }

    public MessageSyncDao getMessageSyncDao() {
        return messageSyncDao;
    }

    public PostsDao getPostsDao() {
        return postsDao;
    }

    public SearchAtHistoryDao getSearchAtHistoryDao() {
        return searchAtHistoryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
