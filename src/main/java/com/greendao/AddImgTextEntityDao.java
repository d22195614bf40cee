/*
 * Maps AddImgTextEntity objects to rows of a five-column SQLite table and back for greenDAO's
 * AbstractDao, which drives every insert, update, load and delete. On writes the base class calls
 * bindValues to fill a prepared statement, then updateKeyAfterInsert to copy the new row id into
 * the entity. On reads it calls readKey and readEntity with the cursor offset where this entity's
 * columns begin. The Properties ordinals, the CREATE TABLE column order, the bind positions
 * (ordinal plus one) and the cursor offsets all follow one order, so a column change has to be
 * made in all four places together.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.forum.AddImgTextEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_IMG_TEXT_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class AddImgTextEntityDao extends AbstractDao<AddImgTextEntity, Long> {

    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    /**
     * Properties of entity AddImgTextEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make id the Long key this DAO is typed on; _id is the
         * column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        /**
         * position is a primitive int, so its column is NOT NULL and it is always bound and read
         * without a null check.
         */
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property InputContent = new Property(3, String.class, "inputContent", false, "INPUT_CONTENT");
        public final static Property AtContent = new Property(4, String.class, "atContent", false, "AT_CONTENT");
    }

    public AddImgTextEntityDao(DaoConfig config) {
        super(config);
    }

    public AddImgTextEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_IMG_TEXT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER ," + // 1: cid
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"INPUT_CONTENT\" TEXT ," + // 3: inputContent
                "\"AT_CONTENT\" TEXT );"); // 4: atContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_IMG_TEXT_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddImgTextEntity entity) {
        // Statements are reused across rows and unbound parameters keep their last value, so
        // clearing first makes a skipped null field go in as SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert gets NULL for _id and SQLite assigns the next
            // AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
        stmt.bindLong(3, entity.getPosition());
        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(4, inputContent);
        }
        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(5, atContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddImgTextEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, hence offset + 0; a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddImgTextEntity readEntity(Cursor cursor, int offset) {
        AddImgTextEntity entity = new AddImgTextEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddImgTextEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // getInt reads with no isNull check because the column is NOT NULL.
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setInputContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAtContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddImgTextEntity entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so later update or delete calls find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddImgTextEntity entity) {
        // Unlike hasKey, this tolerates a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AddImgTextEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
