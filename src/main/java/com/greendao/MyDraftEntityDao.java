/*
 * Maps MyDraftEntity objects to rows of a four-column SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates, loads and deletes. createTable and dropTable
 * manage the schema. bindValues copies an entity into a prepared statement's slots, and readEntity
 * copies a cursor row back, both in the same column order as Properties. The row id is the key: it
 * is absent before insert, assigned by SQLite, then written back by updateKeyAfterInsert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.my.MyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_DRAFT_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class MyDraftEntityDao extends AbstractDao<MyDraftEntity, Long> {

    public static final String TABLENAME = "MY_DRAFT_ENTITY";

    /**
     * Properties of entity MyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. bindValues slot n+1 and readEntity column
         * offset+n must follow this order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * A boxed Long, so the column is nullable. Type and state are primitives and map to NOT
         * NULL columns.
         */
        public final static Property PublishId = new Property(2, Long.class, "publishId", false, "PUBLISH_ID");
        public final static Property State = new Property(3, int.class, "state", false, "STATE");
    }

    public MyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public MyDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAFT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PUBLISH_ID\" INTEGER ," + // 2: publishId
                "\"STATE\" INTEGER NOT NULL );"); // 3: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAFT_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyDraftEntity entity) {
        // Null fields are skipped below, so this clear is needed; without it a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so AUTOINCREMENT picks the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        Long publishId = entity.getPublishId();
        if (publishId != null) {
            stmt.bindLong(3, publishId);
        }
        stmt.bindLong(4, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDraftEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is 0 for a plain query on
        // this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyDraftEntity readEntity(Cursor cursor, int offset) {
        MyDraftEntity entity = new MyDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDraftEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPublishId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDraftEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete on the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDraftEntity entity) {
        // Returns null both for a null entity and for one not yet inserted. hasKey below needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyDraftEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write into existing instances, as updateKeyAfterInsert does.
        return true;
    }
}
