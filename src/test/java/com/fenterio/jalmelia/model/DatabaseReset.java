package com.fenterio.jalmelia.model;

import java.lang.reflect.Field;

/**
 * Test support: PDB_100Factory keeps one DatabaseHelper for the whole process, built on the
 * Application of the test that first used it. Robolectric gives every test a new Application and
 * closes the old databases, so a test that touches the database calls reset() in its @Before;
 * the next DAO call then opens a fresh PDB_100 for the current Application.
 */
public final class DatabaseReset
{
	private DatabaseReset()
	{
	}

	public static void reset()
	{
		try
		{
			Field f = PDB_100Factory.class.getDeclaredField("mInstance");
			f.setAccessible(true);
			PDB_100DatabaseHelper old = (PDB_100DatabaseHelper) f.get(null);
			if (old != null)
			{
				old.close();
			}
			f.set(null, null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
