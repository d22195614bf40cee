/*
 * Persists PublishVideoEntity rows in PUBLISH_VIDEO_ENTITY, with nullable text columns URL, COVER
 * and QI_NIUKEY and two required integer columns W and H. greenDAO's AbstractDao drives the
 * callbacks: bindValues fills insert and update statements, updateKeyAfterInsert records the new
 * key, and readKey and readEntity rebuild objects from a cursor. PaiPublishActivity inserts one
 * row per video post and keeps the returned id on its Pai_PublishEntity. W and H are primitive
 * int, so unlike the other columns they are always bound and never read as null.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.pai.PublishVideoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLISH_VIDEO_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class PublishVideoEntityDao extends AbstractDao<PublishVideoEntity, Long> {

    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    /**
     * Properties of entity PublishVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property QiNiukey = new Property(3, String.class, "qiNiukey", false, "QI_NIUKEY");
        /**
         * int.class rather than Long or String means a NOT NULL column and a field that defaults
         * to 0 when never set.
         */
        public final static Property W = new Property(4, int.class, "w", false, "W");
        public final static Property H = new Property(5, int.class, "h", false, "H");
    }

    public PublishVideoEntityDao(DaoConfig config) {
        super(config);
    }

    public PublishVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // W and H are NOT NULL to match the primitive fields; an entity with no size set still
        // inserts and stores 0.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT ," + // 1: url
                "\"COVER\" TEXT ," + // 2: cover
                "\"QI_NIUKEY\" TEXT ," + // 3: qiNiukey
                "\"W\" INTEGER NOT NULL ," + // 4: w
                "\"H\" INTEGER NOT NULL );"); // 5: h
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_VIDEO_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishVideoEntity entity) {
        // Clears the previous statement's values so that skipped null strings bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(4, qiNiukey);
        }
        // No null check is needed: getW() and getH() return int, so parameters 5 and 6 are always
        // set, which satisfies the NOT NULL constraints.
        stmt.bindLong(5, entity.getW());
        stmt.bindLong(6, entity.getH());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishVideoEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null-checked so a NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublishVideoEntity readEntity(Cursor cursor, int offset) {
        PublishVideoEntity entity = new PublishVideoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishVideoEntity entity, int offset) {
        // Offsets 0 to 3 come back as null when NULL; offsets 4 and 5 are read directly because
        // their columns cannot hold NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQiNiukey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setW(cursor.getInt(offset + 4));
        entity.setH(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishVideoEntity entity, long rowId) {
        // Puts the new key on the entity; PaiPublishActivity passes the value returned by insert
        // to setVideo.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishVideoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PublishVideoEntity entity) {
        // Dereferences entity, so it must not be null, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets updates and refreshes write into the same instance.
        return true;
    }
}
