// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: a database failure.
package com.lidroid.xutils.exception;

public class DbException extends Exception
{
	public DbException(Throwable cause)
	{
		super(cause);
	}
}
