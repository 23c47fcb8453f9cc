/*
 * Checks, through Robolectric's resources, that each int field of R's inner classes other than
 * styleable resolves to a resource whose type and entry name equal the field's class and name.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every compiled resource that R.java names sits at R.java's id, never at one that R gives another name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void compiledResourcesKeepTheirRJavaIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int present = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds attribute arrays and indexes, not resource ids.
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field f : type.getFields()) {
				if (f.getType() != int.class) continue;
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					// Ids the resource table does not know are skipped.
					continue;
				}
				// Dots in entry names become underscores in R, so a style named A.B is the field
				// A_B.
				assertEquals(type.getSimpleName() + "/" + f.getName(), name.replace('.', '_'));
				present++;
			}
		}
		// At least one resource must have been checked, so a lookup that never matches cannot
		// pass.
		assertTrue(present > 0);
	}
}
