/*
 * Maps UserLoginEntity objects to a 13-column SQLite table for greenDAO's AbstractDao. bindValues
 * writes an entity into 1-based statement slots, and readEntity reads it back from cursor columns
 * starting at offset, in the order set by the Property ordinals. Two columns are transformed on
 * the way: the password is Base64-encoded when bound and decoded when read, and the isWrong flag
 * is stored as 1 or 0. Properties inherits alternate names from OtherNames, and its Uid and Phone
 * reuse those same Property objects, so each alternate name refers to the same column as its
 * canonical one.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.privomex.form.entity.login.UserLoginEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_LOGIN_ENTITY" (in the shape greenDAO 3.2.2 generates).
 */
public class UserLoginEntityDao extends AbstractDao<UserLoginEntity, Long> {

    public static final String TABLENAME = "USER_LOGIN_ENTITY";

    /**
     * Properties of entity UserLoginEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends OtherNames {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is the same Property object as OtherNames.userId and UserId, so queries built with
         * any of the three names hit the UID column at ordinal 1.
         */
        public final static Property Uid = userId;
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property UserPassword = new Property(3, String.class, "userPassword", false, "USER_PASSWORD");
        /**
         * Reuses OtherNames.phone, which has ordinal 4 and column PHONE.
         */
        public final static Property Phone = phone;
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property LoginType = new Property(6, int.class, "loginType", false, "LOGIN_TYPE");
        /**
         * The times are primitive longs in INTEGER NOT NULL columns, bound and read with bindLong
         * and getLong.
         */
        public final static Property LoginTime = new Property(7, long.class, "loginTime", false, "LOGIN_TIME");
        public final static Property LogoutTime = new Property(8, long.class, "logoutTime", false, "LOGOUT_TIME");
        /**
         * A boolean property stored as INTEGER: bindValues writes 1 or 0, and readEntity turns any
         * nonzero value back into true.
         */
        public final static Property IsWrong = new Property(9, boolean.class, "isWrong", false, "IS_WRONG");
        public final static Property ThirdLoginType = new Property(10, String.class, "thirdLoginType", false, "THIRD_LOGIN_TYPE");
        public final static Property OpenId = new Property(11, String.class, "openId", false, "OPEN_ID");
        public final static Property UnionId = new Property(12, String.class, "unionId", false, "UNION_ID");
    }

    /** Other spellings callers use for the same columns; DaoConfig reflects only the fields Properties declares itself. */
    public static class OtherNames {
        /**
         * These are the only definitions of ordinals 1 and 4; Properties.Uid and Properties.Phone
         * point here.
         */
        public final static Property userId = new Property(1, int.class, "uid", false, "UID");
        public final static Property UserId = userId;
        public final static Property phone = new Property(4, String.class, "phone", false, "PHONE");
    }

    public UserLoginEntityDao(DaoConfig config) {
        super(config);
    }

    public UserLoginEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USER_NAME\" TEXT ," + // 2: userName
                "\"USER_PASSWORD\" TEXT ," + // 3: userPassword
                "\"PHONE\" TEXT ," + // 4: phone
                "\"AVATAR\" TEXT ," + // 5: avatar
                "\"LOGIN_TYPE\" INTEGER NOT NULL ," + // 6: loginType
                "\"LOGIN_TIME\" INTEGER NOT NULL ," + // 7: loginTime
                "\"LOGOUT_TIME\" INTEGER NOT NULL ," + // 8: logoutTime
                "\"IS_WRONG\" INTEGER NOT NULL ," + // 9: isWrong
                "\"THIRD_LOGIN_TYPE\" TEXT ," + // 10: thirdLoginType
                "\"OPEN_ID\" TEXT ," + // 11: openId
                "\"UNION_ID\" TEXT );"); // 12: unionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        // The value bound is getDecodeUserPassword's string, encoded as Base64 without line
        // breaks; for example, "abc" is stored as "YWJj". A null password leaves the slot NULL.
        String userPassword = entity.getDecodeUserPassword();
        if (userPassword != null) {
            stmt.bindString(4, Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP));
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getLoginType());
        stmt.bindLong(8, entity.getLoginTime());
        stmt.bindLong(9, entity.getLogoutTime());
        // The boolean is converted to 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(10, entity.getIsWrong() ? 1L : 0L);
        String thirdLoginType = entity.getThirdLoginType();
        if (thirdLoginType != null) {
            stmt.bindString(11, thirdLoginType);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(12, openId);
        }
        String unionId = entity.getUnionId();
        if (unionId != null) {
            stmt.bindString(13, unionId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginEntity entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginEntity readEntity(Cursor cursor, int offset) {
        UserLoginEntity entity = new UserLoginEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Reverses the encoding in bindValues: the stored Base64 text is decoded and the bytes
        // turned back into a string before setUserPassword, so "YWJj" becomes "abc". getBytes and
        // new String both use the platform default charset, so the round trip matches.
        entity.setUserPassword(cursor.isNull(offset + 3) ? null : new String(Base64.decode(cursor.getString(offset + 3), Base64.NO_WRAP)));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoginType(cursor.getInt(offset + 6));
        entity.setLoginTime(cursor.getLong(offset + 7));
        entity.setLogoutTime(cursor.getLong(offset + 8));
        // Any nonzero value reads as true, so only 0 gives false.
        entity.setIsWrong(cursor.getShort(offset + 9) != 0);
        entity.setThirdLoginType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOpenId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnionId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginEntity entity, long rowId) {
        // Writes the generated row id into the entity, so its key is set after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginEntity entity) {
        // Null for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserLoginEntity entity) {
        // Needs a non-null entity, unlike getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
