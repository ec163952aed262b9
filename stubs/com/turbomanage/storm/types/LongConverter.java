/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: converts a Long field to its SQL value and to and from the text of a
 * backed-up row.
 */
package com.turbomanage.storm.types;

public class LongConverter
{
	public static final LongConverter GET = new LongConverter();

	public Long toSql(Long javaValue)
	{
		return javaValue;
	}

	public Long fromSql(Long sqlValue)
	{
		return sqlValue;
	}

	public Long fromString(String s)
	{
		return s == null ? null : Long.valueOf(s);
	}

	public String toString(Long sqlValue)
	{
		return sqlValue == null ? null : sqlValue.toString();
	}
}
