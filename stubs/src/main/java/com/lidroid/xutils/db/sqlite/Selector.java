// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: a query on one table.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT * of one annotated class. where/and/or are joined in call order without parentheses,
 * so SQL precedence applies (AND binds tighter than OR); each value becomes a bind argument.
 */
public class Selector
{
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<>();

	private Selector(Class<?> entityType)
	{
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType)
	{
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value)
	{
		return append(" WHERE ", columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value)
	{
		return append(" AND ", columnName, op, value);
	}

	public Selector or(String columnName, String op, Object value)
	{
		return append(" OR ", columnName, op, value);
	}

	private Selector append(String join, String columnName, String op, Object value)
	{
		where.append(join).append(columnName).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	public Class<?> getEntityType()
	{
		return entityType;
	}

	/** The WHERE clause with ? placeholders, or "" when there is none. */
	public String getWhere()
	{
		return where.toString();
	}

	public String[] getArgs()
	{
		return args.toArray(new String[0]);
	}
}
