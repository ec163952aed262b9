/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: a Boolean field is stored as the integer 1 (true) or 0 (false).
 */
package com.turbomanage.storm.types;

public class BooleanConverter
{
	public static final BooleanConverter GET = new BooleanConverter();

	public Integer toSql(Boolean javaValue)
	{
		return javaValue == null ? null : (javaValue ? 1 : 0);
	}

	public Integer fromString(String s)
	{
		return s == null ? null : Integer.valueOf(s);
	}

	public String toString(Integer sqlValue)
	{
		return sqlValue == null ? null : sqlValue.toString();
	}
}
