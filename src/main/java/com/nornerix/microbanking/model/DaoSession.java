/*
 * Holds one DAO per entity for a single session, built from the configs registered in DaoMaster.
 * Each config is cloned before its identity scope is set, so every session keeps its own entity
 * cache while all of them share the database. clear empties those caches without touching stored
 * rows. registerDao maps each entity class to its DAO, so the session's generic methods such as
 * insert or load can dispatch by the object's class.
 */
package com.nornerix.microbanking.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDetailDaoConfig;
    private final DaoConfig smsTokenDetailsDaoConfig;
    private final DaoConfig tokenResponseDaoConfig;

    private final AccountDetailDao accountDetailDao;
    private final SmsTokenDetailsDao smsTokenDetailsDao;
    private final TokenResponseDao tokenResponseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope chosen here out of the master's shared map; without it, two
        // sessions would share one cache.
        accountDetailDaoConfig = daoConfigMap.get(AccountDetailDao.class).clone();
        accountDetailDaoConfig.initIdentityScope(type);

        smsTokenDetailsDaoConfig = daoConfigMap.get(SmsTokenDetailsDao.class).clone();
        smsTokenDetailsDaoConfig.initIdentityScope(type);

        tokenResponseDaoConfig = daoConfigMap.get(TokenResponseDao.class).clone();
        tokenResponseDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have a scope, because each DAO takes its
        // config as given.
        accountDetailDao = new AccountDetailDao(accountDetailDaoConfig, this);
        smsTokenDetailsDao = new SmsTokenDetailsDao(smsTokenDetailsDaoConfig, this);
        tokenResponseDao = new TokenResponseDao(tokenResponseDaoConfig, this);

        registerDao(AccountDetail.class, accountDetailDao);
        registerDao(SmsTokenDetails.class, smsTokenDetailsDao);
        registerDao(TokenResponse.class, tokenResponseDao);
    }

    public void clear() {
        // Only cached objects are dropped; later loads read the rows from the database again.
        accountDetailDaoConfig.clearIdentityScope();
        smsTokenDetailsDaoConfig.clearIdentityScope();
        tokenResponseDaoConfig.clearIdentityScope();
    }

    public AccountDetailDao getAccountDetailDao() {
        return accountDetailDao;
    }

    public SmsTokenDetailsDao getSmsTokenDetailsDao() {
        return smsTokenDetailsDao;
    }

    public TokenResponseDao getTokenResponseDao() {
        return tokenResponseDao;
    }

}
