/*
 * Maps ForumQiNiuKeyEntity objects to an eight-column SQLite table for greenDAO's AbstractDao. The
 * table holds an auto-incremented _id, a nullable IMG_TEXT_ID and URL, and five NOT NULL integers:
 * urlIndex, position, type, width and height. The base class fills insert and update statements
 * through bindValues, stores the new row id with updateKeyAfterInsert, and rebuilds entities with
 * readKey and readEntity from a cursor offset. The Properties ordinals, the createTable column
 * order, the bind positions (ordinal plus one) and the read offsets share one order.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.forum.ForumQiNiuKeyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_QI_NIU_KEY_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class ForumQiNiuKeyEntityDao extends AbstractDao<ForumQiNiuKeyEntity, Long> {

    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    /**
     * Properties of entity ForumQiNiuKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IMG_TEXT_ID is a plain nullable INTEGER; the table declares no foreign key on it.
         */
        public final static Property ImgTextId = new Property(1, Long.class, "imgTextId", false, "IMG_TEXT_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * From here on the properties are primitive ints, so their columns are NOT NULL and always
         * hold a value.
         */
        public final static Property UrlIndex = new Property(3, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_QI_NIU_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMG_TEXT_ID\" INTEGER ," + // 1: imgTextId
                "\"URL\" TEXT ," + // 2: url
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 3: urlIndex
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL );"); // 7: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_QI_NIU_KEY_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumQiNiuKeyEntity entity) {
        // Needed because a reused statement keeps old bindings; a null imgTextId or url skipped
        // below then goes in as SQL NULL instead of the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long imgTextId = entity.getImgTextId();
        // imgTextId is a Long, bound with bindLong only when present.
        if (imgTextId != null) {
            stmt.bindLong(2, imgTextId);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // Positions 4 to 8 are always bound, one per int property in ordinal order, from ordinal 3
        // at position 4 through ordinal 7 at position 8.
        stmt.bindLong(4, entity.getUrlIndex());
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumQiNiuKeyEntity entity) {
        // Lets the platform statement reuse the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumQiNiuKeyEntity readEntity(Cursor cursor, int offset) {
        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumQiNiuKeyEntity entity, int offset) {
        // Each offset is the property ordinal added to where this entity's columns start in the
        // row; for example, with offset 0, width is read from column 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgTextId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The int columns are read with getInt and no null check because createTable declares them
        // NOT NULL.
        entity.setUrlIndex(cursor.getInt(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumQiNiuKeyEntity entity, long rowId) {
        // The row id becomes the entity's key; without it the entity would stay unkeyed and hasKey
        // would return false.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumQiNiuKeyEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ForumQiNiuKeyEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
