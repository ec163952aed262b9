/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: a String field is stored as it is.
 */
package com.turbomanage.storm.types;

public class StringConverter
{
	public static final StringConverter GET = new StringConverter();

	public String toSql(String javaValue)
	{
		return javaValue;
	}

	public String fromString(String s)
	{
		return s;
	}

	public String toString(String sqlValue)
	{
		return sqlValue;
	}
}
