/*
 * Maps StatisticsEntity objects to and from the STATISTICS_BEAN SQLite table. The constructor
 * registers ten column properties, and their indices fix the column order used everywhere else.
 * getAllColumns lists the names in that order, and bindValues fills a value array in the same
 * order for StatisticsDbHelper's insert statement. Both readEntity overloads read cursor columns
 * by that index from a given offset. createTable and dropTable issue the schema SQL, and UUID is
 * the text key used by the key methods.
 */
package com.valdarix.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * table statistics_bean的dao实体
 */
@Keep
public class StatisticsDao
{

    public static final String TABLENAME = "STATISTICS_BEAN";
    /**
     * Insertion order is the column order: index i must match both CREATE TABLE column i and
     * bindValues slot i.
     */
    private ArrayList<Property> propertis = new ArrayList<Property>();
    /**
     * One array, sized to the property count (10), is reused and overwritten by every bindValues
     * call.
     */
    private Object[] beanValues;

    /**
     * Registers the column properties of the statistics table.
     */
    public StatisticsDao()
    {
        // Only the uuid entry passes true, matching the single PRIMARY KEY column.
        propertis.add(new Property(0, String.class, "uuid", true, "UUID"));
        propertis.add(new Property(1, String.class, "event", false, "EVENT"));
        propertis.add(new Property(2, String.class, "label", false, "LABEL"));
        propertis.add(new Property(3, Integer.class, "times", false, "TIMES"));
        propertis.add(new Property(4, Long.class, "du", false, "DU"));
        propertis.add(new Property(5, String.class, "date", false, "DATE"));
        propertis.add(new Property(6, Long.class, "tstamp", false, "TSTAMP"));
        propertis.add(new Property(7, Integer.class, "status", false, "STATUS"));
        propertis.add(new Property(8, String.class, "upid", false, "UPID"));
        propertis.add(new Property(9, String.class, "ver", false, "VER"));
        beanValues = new Object[propertis.size()];
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists true, an existing table is left as it is instead of making execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"EVENT\" TEXT," + // 1: event
                "\"LABEL\" TEXT," + // 2: label
                "\"TIMES\" INTEGER," + // 3: times
                "\"DU\" INTEGER," + // 4: du
                "\"DATE\" TEXT," + // 5: date
                "\"TSTAMP\" INTEGER," + // 6: tstamp
                "\"STATUS\" INTEGER," + // 7: status
                "\"UPID\" TEXT," + // 8: upid
                "\"VER\" TEXT);"); // 9: ver

    }

    /**
     * 删除表
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Returns the shared beanValues array, so the caller must finish with it before the next call;
     * e.g. an entity with uuid "a", times 3 and nothing else set yields slot 0 = "a", slot 3 = 3
     * and null in the other eight slots.
     */
    protected Object[] bindValues(StatisticsEntity entity)
    {
        beanValues[0] = entity.getUuid();
        beanValues[1] = entity.getEvent();
        beanValues[2] = entity.getLabel();
        beanValues[3] = entity.getTimes();
        beanValues[4] = entity.getDu();
        beanValues[5] = entity.getDate();
        beanValues[6] = entity.getTstamp();
        beanValues[7] = entity.getStatus();
        beanValues[8] = entity.getUpid();
        beanValues[9] = entity.getVer();
        return beanValues;
    }

    public String readKey(Cursor cursor, int offset)
    {
        // The key is the first column of the row window starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Column order must match the table: SELECT * on an upgraded table still ends with UPID and
     * VER because ALTER TABLE appends them after STATUS. Each isNull check keeps a SQL NULL as a
     * Java null instead of reading it as a number.
     */
    public StatisticsEntity readEntity(Cursor cursor, int offset)
    {
        StatisticsEntity entity = new StatisticsEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // times
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // du
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tstamp
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
        return entity;
    }

    /**
     * Same mapping as above but fills an existing entity; StatisticsDbHelper's queries use this
     * form with offset 0.
     */
    public void readEntity(Cursor cursor, StatisticsEntity entity, int offset)
    {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * The text UUID is the key, so the SQLite rowId is ignored.
     */
    protected final String updateKeyAfterInsert(StatisticsEntity entity, long rowId)
    {
        return entity.getUuid();
    }

    public String getKey(StatisticsEntity entity)
    {
        // Returns null for a null entity instead of throwing.
        if (entity != null)
        {
            return entity.getUuid();
        } else
        {
            return null;
        }
    }

    public boolean hasKey(StatisticsEntity entity)
    {
        return entity.getUuid() != null;
    }

    protected final boolean isEntityUpdateable()
    {
        return true;
    }

    /**
     * 获取表中字段名数组
     */
    public String[] getAllColumns()
    {
        // Result follows property order, e.g. {"UUID", "EVENT", ..., "VER"} with ten entries.
        String[] columns = new String[propertis.size()];
        for (int i = 0; i < propertis.size(); i++)
        {
            columns[i] = propertis.get(i).columnName;
        }
        return columns;
    }

    /**
     * Returns the internal list itself; adding to it changes getAllColumns but not the size of
     * beanValues, which the constructor fixed.
     */
    public ArrayList<Property> getPropertis()
    {
        return propertis;
    }

    public String getKeyCloumName()
    {
        // Column name that deleteInTx puts in its WHERE clause.
        return "UUID";
    }
}
