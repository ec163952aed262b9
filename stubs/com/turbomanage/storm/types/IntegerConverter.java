/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: converts an Integer field to its SQL value and to and from the text of
 * a backed-up row.
 */
package com.turbomanage.storm.types;

public class IntegerConverter
{
	public static final IntegerConverter GET = new IntegerConverter();

	public Integer toSql(Integer javaValue)
	{
		return javaValue;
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
