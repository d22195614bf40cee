/*
 * Maps CityInfoEntity objects to a three-column SQLite table for greenDAO's AbstractDao: an
 * auto-incremented _id plus two nullable TEXT columns. The base class calls bindValues to fill
 * insert and update statements and updateKeyAfterInsert to store the new row id on the entity. It
 * calls readKey and readEntity to rebuild entities from a cursor, starting at a given column
 * offset. The Properties ordinals, the column order in createTable, the bind positions (ordinal
 * plus one) and the read offsets all follow the same order: id, city_id, city_name.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.weather.CityInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_INFO_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class CityInfoEntityDao extends AbstractDao<CityInfoEntity, Long> {

    public static final String TABLENAME = "CITY_INFO_ENTITY";

    /**
     * Properties of entity CityInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * city_id is stored as TEXT, not as a number.
         */
        public final static Property City_id = new Property(1, String.class, "city_id", false, "CITY_ID");
        public final static Property City_name = new Property(2, String.class, "city_name", false, "CITY_NAME");
    }

    public CityInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public CityInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_ID\" TEXT ," + // 1: city_id
                "\"CITY_NAME\" TEXT );"); // 2: city_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INFO_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInfoEntity entity) {
        // Clears earlier bindings so a null city_id or city_name binds as SQL NULL rather than
        // keeping a value from the last row written with this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city_id = entity.getCity_id();
        if (city_id != null) {
            stmt.bindString(2, city_id);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(3, city_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInfoEntity entity) {
        // Wraps the platform statement so both overloads share one set of bind positions.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityInfoEntity readEntity(Cursor cursor, int offset) {
        CityInfoEntity entity = new CityInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityInfoEntity entity, int offset) {
        // Offsets run 0 to 2 from the start of this entity's columns; a NULL cell becomes null
        // rather than an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityInfoEntity entity, long rowId) {
        // Stores the row id SQLite assigned so the entity is keyed for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityInfoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CityInfoEntity entity) {
        // Throws NullPointerException on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
