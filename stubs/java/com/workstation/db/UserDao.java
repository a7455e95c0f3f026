// Stand-in for the maker's com.workstation.db library: the greenDAO DAO of User, written by hand the
// way greenDAO 3 generates it (no generator here).
package com.workstation.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.workstation.db.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER": the row key {@code _id} and one TEXT column per user field.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Company = new Property(4, String.class, "company", false, "COMPANY");
        public final static Property ModuleRead = new Property(5, String.class, "moduleRead", false, "MODULE_READ");
        public final static Property SmsBalance = new Property(6, String.class, "smsBalance", false, "SMS_BALANCE");
        public final static Property WzBalance = new Property(7, String.class, "wzBalance", false, "WZ_BALANCE");
        public final static Property UseGrab = new Property(8, String.class, "useGrab", false, "USE_GRAB");
        public final static Property Wxhome = new Property(9, String.class, "wxhome", false, "WXHOME");
        public final static Property Wxcode = new Property(10, String.class, "wxcode", false, "WXCODE");
    }

    /** Text columns in property order (ordinals 1..10). */
    private static final String[] TEXT_COLUMNS = {"TOKEN", "PHONE", "NICKNAME", "COMPANY", "MODULE_READ",
            "SMS_BALANCE", "WZ_BALANCE", "USE_GRAB", "WXHOME", "WXCODE"};

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(constraint).append("\"USER\" (")
                .append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : TEXT_COLUMNS) {
            sql.append(" ,\"").append(column).append("\" TEXT");
        }
        db.execSQL(sql.append(");").toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    /** Field values in column order 1..10. */
    private static String[] textValues(User entity) {
        return new String[]{entity.getToken(), entity.getPhone(), entity.getNickname(), entity.getCompany(),
                entity.getModuleRead(), entity.getSmsBalance(), entity.getWzBalance(), entity.getUseGrab(),
                entity.getWxhome(), entity.getWxcode()};
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = textValues(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = textValues(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        return new User(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), text(cursor, offset + 4), text(cursor, offset + 5),
                text(cursor, offset + 6), text(cursor, offset + 7), text(cursor, offset + 8),
                text(cursor, offset + 9), text(cursor, offset + 10));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setToken(text(cursor, offset + 1));
        entity.setPhone(text(cursor, offset + 2));
        entity.setNickname(text(cursor, offset + 3));
        entity.setCompany(text(cursor, offset + 4));
        entity.setModuleRead(text(cursor, offset + 5));
        entity.setSmsBalance(text(cursor, offset + 6));
        entity.setWzBalance(text(cursor, offset + 7));
        entity.setUseGrab(text(cursor, offset + 8));
        entity.setWxhome(text(cursor, offset + 9));
        entity.setWxcode(text(cursor, offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
