/*
 * Maps ForumImagePathEntity objects to rows of the FORUM_IMAGE_PATH_ENTITY table, and greenDAO's
 * AbstractDao calls the hooks below. On insert or update the base class has bindValues fill a
 * statement in column order. After an insert it passes the new row id to updateKeyAfterInsert. On
 * a query it calls readKey and readEntity with the cursor offset where this entity's columns
 * begin. The column order in Properties, the CREATE TABLE text, the 1-based bind indexes and the
 * 0-based cursor offsets must stay the same, because nothing checks them against each other.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.forum.ForumImagePathEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_IMAGE_PATH_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class ForumImagePathEntityDao extends AbstractDao<ForumImagePathEntity, Long> {

    /**
     * Table name; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FORUM_IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ForumImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the primary key; the ordinals are the values
         * readEntity adds to its offset argument.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForumPublishId = new Property(1, Long.class, "forumPublishId", false, "FORUM_PUBLISH_ID");
        public final static Property LocalImagePath = new Property(2, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
        public final static Property Aid = new Property(3, String.class, "aid", false, "AID");
    }

    public ForumImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumImagePathEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "FORUM_IMAGE_PATH_ENTITY" (...), so running it on an existing table does nothing instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FORUM_PUBLISH_ID\" INTEGER ," + // 1: forumPublishId
                "\"LOCAL_IMAGE_PATH\" TEXT ," + // 2: localImagePath
                "\"AID\" TEXT );"); // 3: aid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_IMAGE_PATH_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumImagePathEntity entity) {
        // A reused statement keeps its earlier bindings; without this reset, a null field would
        // carry the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which means NULL, so SQLite's AUTOINCREMENT
        // assigns a fresh key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long forumPublishId = entity.getForumPublishId();
        if (forumPublishId != null) {
            stmt.bindLong(2, forumPublishId);
        }
        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(3, localImagePath);
        }
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumImagePathEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; the isNull check turns a NULL _id into null rather than the 0
        // that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumImagePathEntity readEntity(Cursor cursor, int offset) {
        ForumImagePathEntity entity = new ForumImagePathEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumImagePathEntity entity, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query; each
        // nullable column is read as null so Long and String fields don't get 0 or a filler value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumPublishId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocalImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumImagePathEntity entity, long rowId) {
        // Writes the SQLite row id back into the entity so later updates or deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumImagePathEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ForumImagePathEntity entity) {
        // getKey accepts a null entity and returns null, but this method dereferences it, so
        // callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this type in place.
        return true;
    }
}
