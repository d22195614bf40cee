/*
 * Maps Forum_PublishEntity objects to a seven-column SQLite table for greenDAO's AbstractDao. The
 * table holds an auto-incremented _id, three nullable TEXT columns (cid, forumTitle, forumContent)
 * and three NOT NULL integers: fid, typeid and sortid. The base class writes through bindValues
 * and updateKeyAfterInsert and reads through readKey and readEntity at a cursor offset.
 * attachEntity is also overridden, so each entity the base class attaches carries the DAO session.
 * The Properties ordinals, the createTable column order, the bind positions (ordinal plus one) and
 * the read offsets share one order.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.forum.Forum_PublishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_PUBLISH_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class Forum_PublishEntityDao extends AbstractDao<Forum_PublishEntity, Long> {

    public static final String TABLENAME = "FORUM_PUBLISH_ENTITY";

    /**
     * Properties of entity Forum_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * fid is a primitive int, so its column is NOT NULL, while cid here is a String stored as
         * TEXT.
         */
        public final static Property Fid = new Property(1, int.class, "fid", false, "FID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property ForumTitle = new Property(3, String.class, "forumTitle", false, "FORUM_TITLE");
        public final static Property ForumContent = new Property(4, String.class, "forumContent", false, "FORUM_CONTENT");
        public final static Property Typeid = new Property(5, int.class, "typeid", false, "TYPEID");
        public final static Property Sortid = new Property(6, int.class, "sortid", false, "SORTID");
    }

    public Forum_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Forum_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, execSQL fails when the table already exists; DaoMaster's
        // OpenHelper passes false only for a new database.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FID\" INTEGER NOT NULL ," + // 1: fid
                "\"CID\" TEXT ," + // 2: cid
                "\"FORUM_TITLE\" TEXT ," + // 3: forumTitle
                "\"FORUM_CONTENT\" TEXT ," + // 4: forumContent
                "\"TYPEID\" INTEGER NOT NULL ," + // 5: typeid
                "\"SORTID\" INTEGER NOT NULL );"); // 6: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_PUBLISH_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Forum_PublishEntity entity) {
        // Bindings persist between uses of a reused statement; clearing first means the nulls
        // skipped below go in as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // fid goes to position 2 with no null check; typeid and sortid follow at 6 and 7, after
        // the three text fields.
        stmt.bindLong(2, entity.getFid());
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(4, forumTitle);
        }
        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(5, forumContent);
        }
        stmt.bindLong(6, entity.getTypeid());
        stmt.bindLong(7, entity.getSortid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Forum_PublishEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of this entity's columns; NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Forum_PublishEntity readEntity(Cursor cursor, int offset) {
        Forum_PublishEntity entity = new Forum_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Forum_PublishEntity entity, int offset) {
        // offset + n matches ordinal n; for an entity read from offset 0, forumContent comes from
        // column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The int columns use getInt directly because they are NOT NULL.
        entity.setFid(cursor.getInt(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setForumTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setForumContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeid(cursor.getInt(offset + 5));
        entity.setSortid(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Forum_PublishEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so it is keyed for update and delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Forum_PublishEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Forum_PublishEntity entity) {
        // Needs a non-null entity; getKey above tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Gives the entity the session that loads its related rows. */
    @Override
    protected final void attachEntity(Forum_PublishEntity entity) {
        // The base attach step runs first, then the entity receives the session this DAO was
        // constructed with.
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }
}
