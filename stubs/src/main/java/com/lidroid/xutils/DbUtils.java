// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: beans stored in SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores classes annotated with @Table, one row per object: the @Id field is the primary key and
 * each @Column field of the class (String or Long, as the app's beans have) a column. Values always
 * go in as bind arguments.
 */
public class DbUtils
{
	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> instances = new HashMap<>();
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db)
	{
		this.db = db;
	}

	/** The application's one database: every call for the same database file shares one instance. */
	public static synchronized DbUtils create(Context context)
	{
		String path = context.getDatabasePath(DB_NAME).getPath();
		DbUtils dbUtils = instances.get(path);
		if (dbUtils == null)
		{
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME,
			        Context.MODE_PRIVATE, null));
			instances.put(path, dbUtils);
		}
		return dbUtils;
	}

	/** The app always turns transactions on, so saveOrUpdateAll always writes its rows in one. */
	public DbUtils configAllowTransaction(boolean allowTransaction)
	{
		return this;
	}

	/** The matching rows rebuilt field by field, or null when the table does not exist yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException
	{
		Class<?> type = selector.getEntityType();
		String table = type.getAnnotation(Table.class).name();
		try (Cursor exists = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
		        new String[] { table }))
		{
			if (!exists.moveToFirst())
			{
				return null;
			}
		}
		List<Field> fields = columns(type);
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + selector.getWhere(), selector.getArgs()))
		{
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<T> list = new ArrayList<>();
			while (cursor.moveToNext())
			{
				Object entity = constructor.newInstance();
				for (Field field : fields)
				{
					int i = cursor.getColumnIndex(columnName(field));
					if (i >= 0 && !cursor.isNull(i))
					{
						field.set(entity, read(cursor, i, field.getType()));
					}
				}
				list.add((T) entity);
			}
			return list;
		}
		catch (Exception e)
		{
			throw new DbException(e);
		}
	}

	/** Creates the table of the objects' class if needed, then inserts each object or replaces the row with its id. */
	public void saveOrUpdateAll(List<?> entities) throws DbException
	{
		if (entities.isEmpty())
		{
			return;
		}
		Class<?> type = entities.get(0).getClass();
		String table = type.getAnnotation(Table.class).name();
		List<Field> fields = columns(type);
		StringBuilder create = new StringBuilder(), names = new StringBuilder(), marks = new StringBuilder();
		for (Field field : fields)
		{
			String sep = names.length() == 0 ? "" : ", ";
			create.append(sep).append(columnName(field)).append(' ').append(sqlType(field.getType()))
			        .append(field.isAnnotationPresent(Id.class) ? " PRIMARY KEY" : "");
			names.append(sep).append(columnName(field));
			marks.append(sep).append('?');
		}
		try
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + create + ")");
			db.beginTransaction();
			try
			{
				for (Object entity : entities)
				{
					Object[] values = new Object[fields.size()];
					for (int i = 0; i < values.length; i++)
					{
						values[i] = fields.get(i).get(entity);
					}
					db.execSQL("INSERT OR REPLACE INTO " + table + " (" + names + ") VALUES (" + marks + ")",
					        values);
				}
				db.setTransactionSuccessful();
			}
			finally
			{
				db.endTransaction();
			}
		}
		catch (Exception e)
		{
			throw new DbException(e);
		}
	}

	private static List<Field> columns(Class<?> type)
	{
		List<Field> fields = new ArrayList<>();
		for (Field field : type.getDeclaredFields())
		{
			if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Column.class))
			{
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String columnName(Field field)
	{
		Id id = field.getAnnotation(Id.class);
		return id != null ? id.column() : field.getAnnotation(Column.class).column();
	}

	private static String sqlType(Class<?> t)
	{
		return t == Long.class ? "INTEGER" : "TEXT";
	}

	private static Object read(Cursor cursor, int i, Class<?> t)
	{
		return t == Long.class ? (Object) cursor.getLong(i) : cursor.getString(i);
	}
}
