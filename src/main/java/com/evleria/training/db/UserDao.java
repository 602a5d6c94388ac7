/*
 * Maps User objects to rows of the USER table for greenDAO. Each Properties entry's ordinal fixes
 * three positions at once: the column order in createTable, the bind index in bindValues (the
 * ordinal plus one, since statement parameters start at 1), and the cursor column offset plus the
 * ordinal in readEntity. AbstractDao calls bindValues for inserts and updates, readEntity and
 * readKey when loading, and updateKeyAfterInsert after an insert. The converter field serves the
 * organization column in both directions.
 */
package com.evleria.training.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evleria.training.bean.Organization;
import com.evleria.training.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER" (entity bean.User). Organization is kept as JSON text through
 * OrganizationConverter; the role is not stored.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id maps to _id, which createTable declares INTEGER PRIMARY KEY and so is SQLite's row
         * id; the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Realname = new Property(2, String.class, "realname", false, "REALNAME");
        public final static Property Faceimage = new Property(3, String.class, "faceimage", false, "FACEIMAGE");
        /**
         * Properties typed int.class match the primitive fields and the NOT NULL columns; all the
         * others are nullable.
         */
        public final static Property Sex = new Property(4, int.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Idcard = new Property(8, String.class, "idcard", false, "IDCARD");
        /**
         * Worked example: JobName has ordinal 9, so bindValues binds it at index 10 and readEntity
         * reads it from offset + 9. Adding or reordering a property means changing these three
         * places and createTable together.
         */
        public final static Property JobName = new Property(9, String.class, "jobName", false, "JOB_NAME");
        public final static Property UserDegree = new Property(10, String.class, "userDegree", false, "USER_DEGREE");
        public final static Property University = new Property(11, String.class, "university", false, "UNIVERSITY");
        public final static Property Birthday = new Property(12, String.class, "birthday", false, "BIRTHDAY");
        public final static Property WorkDate = new Property(13, String.class, "workDate", false, "WORK_DATE");
        public final static Property RuluDate = new Property(14, String.class, "ruluDate", false, "RULU_DATE");
        public final static Property SkillLevel = new Property(15, String.class, "skillLevel", false, "SKILL_LEVEL");
        public final static Property SkillLevelName = new Property(16, String.class, "skillLevelName", false, "SKILL_LEVEL_NAME");
        public final static Property TechnicalTitle = new Property(17, String.class, "technicalTitle", false, "TECHNICAL_TITLE");
        public final static Property EmploymentRelations = new Property(18, int.class, "employmentRelations", false, "EMPLOYMENT_RELATIONS");
        public final static Property IsGongbanzhang = new Property(19, int.class, "isGongbanzhang", false, "IS_GONGBANZHANG");
        /**
         * Declared String.class because the column holds the converter's text, not the
         * Organization object.
         */
        public final static Property Organization = new Property(20, String.class, "organization", false, "ORGANIZATION");
    }

    /**
     * One converter per DAO, used to write organization as text in bindValues and to rebuild it in
     * readEntity.
     */
    private final OrganizationConverter organizationConverter = new OrganizationConverter();

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing USER table is left alone; with false, CREATE TABLE
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PASSWORD\" TEXT," + // 1: password
                "\"REALNAME\" TEXT," + // 2: realname
                "\"FACEIMAGE\" TEXT," + // 3: faceimage
                "\"SEX\" INTEGER NOT NULL," + // 4: sex
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"EMAIL\" TEXT," + // 6: email
                "\"ADDRESS\" TEXT," + // 7: address
                "\"IDCARD\" TEXT," + // 8: idcard
                "\"JOB_NAME\" TEXT," + // 9: jobName
                "\"USER_DEGREE\" TEXT," + // 10: userDegree
                "\"UNIVERSITY\" TEXT," + // 11: university
                "\"BIRTHDAY\" TEXT," + // 12: birthday
                "\"WORK_DATE\" TEXT," + // 13: workDate
                "\"RULU_DATE\" TEXT," + // 14: ruluDate
                "\"SKILL_LEVEL\" TEXT," + // 15: skillLevel
                "\"SKILL_LEVEL_NAME\" TEXT," + // 16: skillLevelName
                "\"TECHNICAL_TITLE\" TEXT," + // 17: technicalTitle
                "\"EMPLOYMENT_RELATIONS\" INTEGER NOT NULL," + // 18: employmentRelations
                "\"IS_GONGBANZHANG\" INTEGER NOT NULL," + // 19: isGongbanzhang
                "\"ORGANIZATION\" TEXT);"); // 20: organization
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused across entities; clearing first resets every parameter to NULL,
        // so a null field here does not keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then picks the row id itself on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(3, realname);
        }

        String faceimage = entity.getFaceimage();
        if (faceimage != null) {
            stmt.bindString(4, faceimage);
        }

        // Primitive ints are bound without a null check; an unset sex is stored as 0.
        stmt.bindLong(5, entity.getSex());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(9, idcard);
        }

        String jobName = entity.getJobName();
        if (jobName != null) {
            stmt.bindString(10, jobName);
        }

        String userDegree = entity.getUserDegree();
        if (userDegree != null) {
            stmt.bindString(11, userDegree);
        }

        String university = entity.getUniversity();
        if (university != null) {
            stmt.bindString(12, university);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }

        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(14, workDate);
        }

        String ruluDate = entity.getRuluDate();
        if (ruluDate != null) {
            stmt.bindString(15, ruluDate);
        }

        String skillLevel = entity.getSkillLevel();
        if (skillLevel != null) {
            stmt.bindString(16, skillLevel);
        }

        String skillLevelName = entity.getSkillLevelName();
        if (skillLevelName != null) {
            stmt.bindString(17, skillLevelName);
        }

        String technicalTitle = entity.getTechnicalTitle();
        if (technicalTitle != null) {
            stmt.bindString(18, technicalTitle);
        }

        stmt.bindLong(19, entity.getEmploymentRelations());
        stmt.bindLong(20, entity.getIsGongbanzhang());

        Organization organization = entity.getOrganization();
        // A null organization stays NULL and the converter is not called.
        if (organization != null) {
            stmt.bindString(21, organizationConverter.convertToDatabaseValue(organization));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the raw Android statement so both binding paths share the one implementation
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a wider cursor; the key is at offset
        // + 0 and may be NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds an empty User and fills it through the overload below, so both reading paths
        // apply the same column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null in the entity, while
        // the three NOT NULL int columns are read with getInt directly. Role is not read, so it
        // keeps whatever value the passed entity had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFaceimage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.getInt(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdcard(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJobName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserDegree(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUniversity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWorkDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRuluDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSkillLevel(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSkillLevelName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTechnicalTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEmploymentRelations(cursor.getInt(offset + 18));
        entity.setIsGongbanzhang(cursor.getInt(offset + 19));
        // Only non-NULL text reaches the converter, mirroring the null check in bindValues.
        entity.setOrganization(cursor.isNull(offset + 20) ? null : organizationConverter.convertToEntityProperty(cursor.getString(offset + 20)));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the value SQLite assigned; writing it into the entity lets a later update or
        // delete find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key here, whereas hasKey below expects a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True once the entity has an id, whether set by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods write existing User rows.
        return true;
    }
}
