/*
 * Opens the dbt_statistic.db SQLite file at schema version 3, creates or extends the
 * STATISTICS_BEAN table, and runs batch writes and status queries on it. attach must be called
 * first with an open database and a StatisticsDao. Until then every write does nothing and every
 * query returns an empty list. Writes build their SQL from the DAO's column list and run as one
 * transaction per batch. Queries turn each row into a StatisticsEntity through
 * StatisticsDao.readEntity.
 */
package com.valdarix.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdarix.common.UserApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据库服务
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {

	/**
	 * Set only by attach; null means not yet attached.
	 */
	private SQLiteDatabase database;
	private StatisticsDao dao;

	public StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		// Version 3 is the schema with UPID and VER; onUpgrade brings older files up to it.
		super(context, "dbt_statistic.db", factory, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db, true);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1-to-3 and 2-to-3 steps are handled: from 1 both UPID and VER are added, from 2
		// only VER; any other version pair leaves the table unchanged.
		if (oldVersion == 1 && newVersion == 3) {
			db.execSQL("alter table STATISTICS_BEAN add UPID TEXT");
			db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
		} else if (oldVersion == 2 && newVersion == 3) {
			db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
		}
	}

	public static void createTables(SQLiteDatabase db, boolean ifNotExists) {
		StatisticsDao.createTable(db, ifNotExists);
	}

	public void attach(SQLiteDatabase db, StatisticsDao dao) {
		this.database = db;
		this.dao = dao;
	}

	/**
	 * 插入或替换 在事务中操作
	 */
	public void insertOrReplaceInTx(final Collection<StatisticsEntity> entities) {
		if (database != null) {
			// Built once per batch, e.g. INSERT OR REPLACE INTO "STATISTICS_BEAN"
			// ("UUID",...,"VER") VALUES (?,...,?) with ten placeholders; a row whose UUID already
			// exists is replaced.
			String sql = buildInsertSql("INSERT OR REPLACE INTO ",
					StatisticsDao.TABLENAME, dao.getAllColumns());
			UserApp.LogD("DBT-Statistics", "插入和替换sq:" + sql);
			try {
				database.beginTransaction();
				// Locks on the database object, as deleteInTx does, so the loops of the two batch
				// methods do not interleave.
				synchronized (database) {
					for (StatisticsEntity entity : entities) {
						// toBindValues hands back the DAO's shared array, which execSQL consumes
						// before the next entity overwrites it.
						database.execSQL(sql, toBindValues(entity));
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				if (e != null) {
					UserApp.LogD("DBT-Statistics", "数据库操作失败insertOrReplaceInTx" + e.getMessage());
				}
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					if (e != null) {
						UserApp.LogD("DBT-Statistics", "数据库操作失败insertOrReplaceInTx" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * 获取存储参数
	 */
	private Object[] toBindValues(StatisticsEntity entity) {

		return dao.bindValues(entity);
	}

	public static String buildInsertSql(String insertInto, String tablename,
			String[] allColumns) {
		// Example: insertInto "INSERT INTO ", table "T" and columns {"A","B"} give INSERT INTO "T"
		// ("A","B") VALUES (?,?).
		StringBuilder builder = new StringBuilder(insertInto);
		builder.append('"');
		builder.append(tablename);
		builder.append('"');
		builder.append(" (");
		appendQuotedColumns(builder, allColumns);
		builder.append(") VALUES (");
		appendPlaceholders(builder, allColumns.length);
		builder.append(')');
		return builder.toString();
	}

	public static StringBuilder appendQuotedColumns(StringBuilder builder,
			String[] allColumns) {
		// Commas go only between names; an empty array appends nothing.
		int count = allColumns.length;
		for (int i = 0; i < count; ++i) {
			builder.append('"');
			builder.append(allColumns[i]);
			builder.append('"');
			if (i < count - 1) {
				builder.append(',');
			}
		}
		return builder;
	}

	public static StringBuilder appendPlaceholders(StringBuilder builder,
			int count) {
		// A count of 3 appends ?,?,? and a count of 0 appends nothing.
		for (int i = 0; i < count; ++i) {
			if (i < count - 1) {
				builder.append("?,");
			} else {
				builder.append('?');
			}
		}
		return builder;
	}

	/**
	 * 根据发送状态 查询
	 */
	public List<StatisticsEntity> queryByStatus(int status) {
		ArrayList<StatisticsEntity> entities = new ArrayList<StatisticsEntity>();
		if (database != null) {
			// Rows with a NULL UPID are excluded; status is bound as its decimal string.
			String sql = " select * from " + StatisticsDao.TABLENAME
					+ " where STATUS=? and UPID is not NULL";
			String[] param = { status + "" };
			Cursor cursor = database.rawQuery(sql, param);
			// On an empty result isAfterLast is already true, so the loop is skipped and an empty
			// list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				StatisticsEntity entity = new StatisticsEntity();
				dao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
			return entities;
		} else {
			return entities;
		}
	}
	
	/**
	 * 根据发送状态 查询 并且版本号不等于当前版本号
	 */
	public List<StatisticsEntity> queryByStatusAndVersionNot(int status, int limit,String ver) {
		ArrayList<StatisticsEntity> entities = new ArrayList<StatisticsEntity>();
		if (database != null) {
			// Returns at most limit rows whose VER is set and differs from ver, e.g. ver "5" skips
			// rows at "5" and rows with no VER.
			String sql = " select * from " + StatisticsDao.TABLENAME
					+ " where STATUS=? and VER is not NULL and VER <> ? "
					+ " LIMIT ? ";
			String[] param = { status + "" ,ver + "" ,limit + ""};
			Cursor cursor = database.rawQuery(sql, param);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				StatisticsEntity entity = new StatisticsEntity();
				dao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
			return entities;
		} else {
			return entities;
		}
	}
	
	/**
	 * 根据发送状态 查询 限制条数
	 */
	public List<StatisticsEntity> queryByStatusLimit(int status, int limit) {
		ArrayList<StatisticsEntity> entities = new ArrayList<StatisticsEntity>();
		if (database != null) {
			// Like queryByStatus, but capped at limit rows and without the UPID filter.
			String sql = " select * from " + StatisticsDao.TABLENAME
					+ " where STATUS=?"
					+ " LIMIT ? ";
			String[] param = { status + "" ,limit + ""};
			Cursor cursor = database.rawQuery(sql, param);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				StatisticsEntity entity = new StatisticsEntity();
				dao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
			return entities;
		} else {
			return entities;
		}
	}

	/**
	 * 删除实体 事务
	 */
	public void deleteInTx(final List<StatisticsEntity> beans) {
		if (database != null) {
			try {
				database.beginTransaction();
				synchronized (database) {

					for (StatisticsEntity bean : beans) {
						// One DELETE per bean, matching UUID to dao.getKey(bean); any exception
						// rolls back every delete in the batch.
						database.delete(StatisticsDao.TABLENAME, dao
								.getKeyCloumName() + " = ?", new String[] { dao
								.getKey(bean) });
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				if (e != null) {
					UserApp.LogD("DBT-Statistics", "数据库操作失败deleteInTx" + e.getMessage());
				}
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					if (e != null) {
						UserApp.LogD("DBT-Statistics", "数据库操作失败deleteInTx" + e.getMessage());
					}
				}
			}
		}
	}

}
