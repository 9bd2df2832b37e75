/*
 * greenDAO session that builds its one DAO, for LoseOrder, in the constructor. The DaoConfig gets
 * the given identity scope type before the DAO is made from it. registerDao then maps LoseOrder to
 * that DAO, so the session's entity-class methods reach it.
 */
package com.telnono.noxpayplus.iaplib.sdk.sql.dao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Makes the LoseOrderDao for a database and hands it out.
 */
public class DaoSession extends AbstractDaoSession {
    private final LoseOrderDao loseOrderDao;

    public DaoSession(Database db, IdentityScopeType type) {
        super(db);
        DaoConfig loseOrderDaoConfig = new DaoConfig(db, LoseOrderDao.class);
        loseOrderDaoConfig.initIdentityScope(type);
        loseOrderDao = new LoseOrderDao(loseOrderDaoConfig, this);
        registerDao(LoseOrder.class, loseOrderDao);
    }

    public LoseOrderDao getLoseOrderDao() {
        return loseOrderDao;
    }
}
