/*
 * Stands in for the Storm ORM API (com.turbomanage.storm) that the generated code in model/ and
 * model/dao/ was made for: a database's name, schema version and table helpers.
 */
package com.turbomanage.storm.api;

import com.turbomanage.storm.TableHelper;

public interface DatabaseFactory
{
	String getName();

	int getVersion();

	TableHelper[] getTableHelpers();
}
