/*
 * Maps UserDataEntity objects to a 21-column SQLite table for greenDAO's AbstractDao, which drives
 * inserts, updates and loads through these hooks. Properties fixes each field's ordinal.
 * createTable declares the columns in that order, bindValues binds field n to statement slot n+1,
 * and readEntity reads field n from cursor column offset+n. String fields are nullable and are
 * bound only when set. Uid, gender, has_received and cover are primitive ints in NOT NULL columns
 * and are always bound. The key is the auto-increment row id, filled in after insert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privomex.form.entity.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 through 20 must stay contiguous and unique, because they are used as
         * positions in statements and cursors.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Faceurl = new Property(4, String.class, "faceurl", false, "FACEURL");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Country = new Property(7, String.class, "country", false, "COUNTRY");
        public final static Property IntelCode = new Property(8, String.class, "intelCode", false, "INTEL_CODE");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Sign = new Property(10, String.class, "sign", false, "SIGN");
        /**
         * Gender is a primitive int, so its column is NOT NULL, while the string properties around
         * it allow NULL.
         */
        public final static Property Gender = new Property(11, int.class, "gender", false, "GENDER");
        public final static Property Level = new Property(12, String.class, "level", false, "LEVEL");
        public final static Property Rename_card = new Property(13, String.class, "rename_card", false, "RENAME_CARD");
        public final static Property U_level = new Property(14, String.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(15, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(16, String.class, "u_level_num", false, "U_LEVEL_NUM");
        /**
         * has_received and cover are primitive ints and, like uid and gender, are never NULL in
         * the table.
         */
        public final static Property Has_received = new Property(17, int.class, "has_received", false, "HAS_RECEIVED");
        public final static Property Cover = new Property(18, int.class, "cover", false, "COVER");
        /**
         * Token and im_password are ordinary nullable TEXT columns, and this DAO binds and reads
         * them with no transformation.
         */
        public final static Property Token = new Property(19, String.class, "token", false, "TOKEN");
        public final static Property Im_password = new Property(20, String.class, "im_password", false, "IM_PASSWORD");
    }

    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Adding a column means updating this statement, Properties, bindValues and readEntity
        // together, keeping the same position in all four.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USERNAME\" TEXT ," + // 2: username
                "\"NICKNAME\" TEXT ," + // 3: nickname
                "\"FACEURL\" TEXT ," + // 4: faceurl
                "\"PHONE\" TEXT ," + // 5: phone
                "\"EMAIL\" TEXT ," + // 6: email
                "\"COUNTRY\" TEXT ," + // 7: country
                "\"INTEL_CODE\" TEXT ," + // 8: intelCode
                "\"BIRTHDAY\" TEXT ," + // 9: birthday
                "\"SIGN\" TEXT ," + // 10: sign
                "\"GENDER\" INTEGER NOT NULL ," + // 11: gender
                "\"LEVEL\" TEXT ," + // 12: level
                "\"RENAME_CARD\" TEXT ," + // 13: rename_card
                "\"U_LEVEL\" TEXT ," + // 14: u_level
                "\"U_LEVEL_NAME\" TEXT ," + // 15: u_level_name
                "\"U_LEVEL_NUM\" TEXT ," + // 16: u_level_num
                "\"HAS_RECEIVED\" INTEGER NOT NULL ," + // 17: has_received
                "\"COVER\" INTEGER NOT NULL ," + // 18: cover
                "\"TOKEN\" TEXT ," + // 19: token
                "\"IM_PASSWORD\" TEXT );"); // 20: im_password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, IF EXISTS is added, so dropping a missing table is not an error;
        // with false, SQLite raises one.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        // Slots for null strings are skipped below, so this clear makes them bind as NULL rather
        // than as whatever the previous entity left in the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, which lets AUTOINCREMENT choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are 1-based, so field ordinal 1 (uid) goes to slot 2 and ordinal 20 (im_password)
        // goes to slot 21.
        stmt.bindLong(2, entity.getUid());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String faceurl = entity.getFaceurl();
        if (faceurl != null) {
            stmt.bindString(5, faceurl);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
        String intelCode = entity.getIntelCode();
        if (intelCode != null) {
            stmt.bindString(9, intelCode);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(11, sign);
        }
        // Gender is bound unconditionally, because a primitive cannot be null.
        stmt.bindLong(12, entity.getGender());
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(13, level);
        }
        String rename_card = entity.getRename_card();
        if (rename_card != null) {
            stmt.bindString(14, rename_card);
        }
        String u_level = entity.getU_level();
        if (u_level != null) {
            stmt.bindString(15, u_level);
        }
        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(16, u_level_name);
        }
        String u_level_num = entity.getU_level_num();
        if (u_level_num != null) {
            stmt.bindString(17, u_level_num);
        }
        // Slots 18 and 19 carry the two primitive ints at ordinals 17 and 18.
        stmt.bindLong(18, entity.getHas_received());
        stmt.bindLong(19, entity.getCover());
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(20, token);
        }
        String im_password = entity.getIm_password();
        if (im_password != null) {
            stmt.bindString(21, im_password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        // Delegates to the DatabaseStatement overload so both statement types bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, for callers that need the id without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, which can also
        // refresh an existing instance.
        UserDataEntity entity = new UserDataEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        // Each nullable column is checked with isNull first, so a NULL id stays null instead of
        // turning into a number.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntelCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSign(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Primitive columns are read directly, since their NOT NULL constraint leaves no null to
        // check for.
        entity.setGender(cursor.getInt(offset + 11));
        entity.setLevel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRename_card(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setU_level(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setU_level_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setU_level_num(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHas_received(cursor.getInt(offset + 17));
        entity.setCover(cursor.getInt(offset + 18));
        entity.setToken(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIm_password(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        // Returns null for a null entity as well as for an entity that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        // Expects a non-null entity. It returns true once the entity has an id, set either by the
        // caller or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao write into existing instances, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }
}
