/*
 * Maps LoseOrder entities to and from the LOSE_ORDER SQLite table for greenDAO's AbstractDao,
 * keyed by the text column SERVICE_ORDER_NUM. The static methods create and drop the table.
 * bindValues writes an entity's seven fields into an insert or update statement, and readKey and
 * readEntity turn a cursor row back into a key or an entity. Column order is shared by the
 * Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes and the 0-based cursor
 * offsets, so all four must change together.
 */
package com.telnono.noxpayplus.iaplib.sdk.sql.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOSE_ORDER".
*/
public class LoseOrderDao extends AbstractDao<LoseOrder, String> {

    public static final String TABLENAME = "LOSE_ORDER";

    /**
     * Properties of entity LoseOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the position used by the cursor reads below.
         */
        public final static Property PlacementId = new Property(0, String.class, "placementId", false, "PLACEMENT_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PurchaseData = new Property(2, String.class, "purchaseData", false, "PURCHASE_DATA");
        public final static Property TransactionId = new Property(3, String.class, "transactionId", false, "TRANSACTION_ID");
        /**
         * This is the only property flagged as primary key, which is why the DAO's key type is
         * String.
         */
        public final static Property ServiceOrderNum = new Property(4, String.class, "serviceOrderNum", true, "SERVICE_ORDER_NUM");
        public final static Property OrderData = new Property(5, String.class, "orderData", false, "ORDER_DATA");
        public final static Property OrderStatus = new Property(6, int.class, "orderStatus", false, "ORDER_STATUS");
    }


    public LoseOrderDao(DaoConfig config) {
        super(config);
    }
    
    public LoseOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOSE_ORDER\" (" +
                "\"PLACEMENT_ID\" TEXT," + // 0: placementId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PURCHASE_DATA\" TEXT," + // 2: purchaseData
                "\"TRANSACTION_ID\" TEXT," + // 3: transactionId
                "\"SERVICE_ORDER_NUM\" TEXT PRIMARY KEY NOT NULL ," + // 4: serviceOrderNum
                "\"ORDER_DATA\" TEXT," + // 5: orderData
                "\"ORDER_STATUS\" INTEGER NOT NULL );"); // 6: orderStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOSE_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoseOrder entity) {
        // Bindings are cleared first so a null field left unbound is written as NULL, rather than
        // keeping a value from an earlier use of the statement.
        stmt.clearBindings();
 
        String placementId = entity.getPlacementId();
        if (placementId != null) {
            stmt.bindString(1, placementId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String purchaseData = entity.getPurchaseData();
        if (purchaseData != null) {
            stmt.bindString(3, purchaseData);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(4, transactionId);
        }
 
        // Bind index 5 is the primary key; a null serviceOrderNum leaves it NULL, which the
        // column's NOT NULL constraint rejects.
        String serviceOrderNum = entity.getServiceOrderNum();
        if (serviceOrderNum != null) {
            stmt.bindString(5, serviceOrderNum);
        }
 
        String orderData = entity.getOrderData();
        if (orderData != null) {
            stmt.bindString(6, orderData);
        }
        // orderStatus is a primitive int, so it is always bound, matching the NOT NULL column.
        stmt.bindLong(7, entity.getOrderStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoseOrder entity) {
        // Same bindings for the Android SQLiteStatement form; both overloads must bind identical
        // indexes.
        stmt.clearBindings();
 
        String placementId = entity.getPlacementId();
        if (placementId != null) {
            stmt.bindString(1, placementId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String purchaseData = entity.getPurchaseData();
        if (purchaseData != null) {
            stmt.bindString(3, purchaseData);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(4, transactionId);
        }
 
        String serviceOrderNum = entity.getServiceOrderNum();
        if (serviceOrderNum != null) {
            stmt.bindString(5, serviceOrderNum);
        }
 
        String orderData = entity.getOrderData();
        if (orderData != null) {
            stmt.bindString(6, orderData);
        }
        stmt.bindLong(7, entity.getOrderStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at offset + 4, the fifth column; a NULL there yields a null key.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    @Override
    public LoseOrder readEntity(Cursor cursor, int offset) {
        // Builds a new entity. Each text column turns NULL into null, while ORDER_STATUS is read
        // directly with getInt because the column is NOT NULL.
        LoseOrder entity = new LoseOrder(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // placementId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // purchaseData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // transactionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serviceOrderNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderData
            cursor.getInt(offset + 6) // orderStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LoseOrder entity, int offset) {
        // Refreshes an existing entity in place, using the same column layout as the constructor
        // form.
        entity.setPlacementId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPurchaseData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTransactionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceOrderNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderStatus(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LoseOrder entity, long rowId) {
        // The insert's row id is ignored because the key is the text serviceOrderNum, which the
        // entity already carries.
        return entity.getServiceOrderNum();
    }
    
    @Override
    public String getKey(LoseOrder entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getServiceOrderNum();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoseOrder entity) {
        // An entity without a serviceOrderNum counts as having no key; a null entity throws here,
        // unlike in getKey.
        return entity.getServiceOrderNum() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update stored rows, matched by serviceOrderNum.
        return true;
    }
    
}
