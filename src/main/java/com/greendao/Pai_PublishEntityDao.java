/*
 * Maps Pai_PublishEntity objects to a ten-column SQLite table through greenDAO's AbstractDao
 * hooks. bindValues writes an entity into 1-based statement slots, and readEntity reads a cursor
 * row back from 0-based columns shifted by offset; both follow the ordinals in Properties. The id,
 * text and video columns are nullable and are bound only when non-null, while the numeric
 * primitives are always bound. After an insert the generated row id goes back into the entity, and
 * each entity passed to attachEntity also receives the DAO session.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.pai.Pai_PublishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAI_PUBLISH_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class Pai_PublishEntityDao extends AbstractDao<Pai_PublishEntity, Long> {

    public static final String TABLENAME = "PAI_PUBLISH_ENTITY";

    /**
     * Properties of entity Pai_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id". Every other ordinal n corresponds to statement slot
         * n+1 and cursor column offset+n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        /**
         * The coordinates are primitive doubles, stored as REAL NOT NULL and bound with
         * bindDouble, so an entity always writes a number here.
         */
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
        public final static Property AtUserIds = new Property(6, String.class, "atUserIds", false, "AT_USER_IDS");
        public final static Property FromEdit = new Property(7, int.class, "fromEdit", false, "FROM_EDIT");
        /**
         * Video is a boxed Long, so the VIDEO column may be NULL, unlike the INTEGER NOT NULL
         * columns for uid, fromEdit and state.
         */
        public final static Property Video = new Property(8, Long.class, "video", false, "VIDEO");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
    }

    public Pai_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Pai_PublishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Property ordinals, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PAI_PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"CONTENT\" TEXT ," + // 2: content
                "\"ADDRESS\" TEXT ," + // 3: address
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 5: longitude
                "\"AT_USER_IDS\" TEXT ," + // 6: atUserIds
                "\"FROM_EDIT\" INTEGER NOT NULL ," + // 7: fromEdit
                "\"VIDEO\" INTEGER ," + // 8: video
                "\"STATE\" INTEGER NOT NULL );"); // 9: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAI_PUBLISH_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pai_PublishEntity entity) {
        // Clearing all slots makes skipped null fields bind as NULL instead of keeping values from
        // the previous entity bound to this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());
        String atUserIds = entity.getAtUserIds();
        if (atUserIds != null) {
            stmt.bindString(7, atUserIds);
        }
        // isFromEdit supplies the int stored in FROM_EDIT, and readEntity passes the same int back
        // to setFromEdit.
        stmt.bindLong(8, entity.isFromEdit());
        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(9, video);
        }
        stmt.bindLong(10, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pai_PublishEntity entity) {
        // Wraps the Android statement so both overloads share the binding logic above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, for callers that need the id without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Pai_PublishEntity readEntity(Cursor cursor, int offset) {
        Pai_PublishEntity entity = new Pai_PublishEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pai_PublishEntity entity, int offset) {
        // Example: with offset 0, column 0 is _id, column 4 is latitude and column 9 is state.
        // With offset 5, the same fields sit at 5, 9 and 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
        entity.setAtUserIds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromEdit(cursor.getInt(offset + 7));
        entity.setVideo(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Pai_PublishEntity entity, long rowId) {
        // Stores the generated row id, so the entity now has a key for updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pai_PublishEntity entity) {
        // Null for a null entity and for one without an id. hasKey below expects a non-null
        // entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Pai_PublishEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Gives the entity the session that loads its related rows. */
    @Override
    protected final void attachEntity(Pai_PublishEntity entity) {
        // Calls the base first, then passes the session field inherited from AbstractDao, which
        // the two-argument constructor supplies.
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }
}
