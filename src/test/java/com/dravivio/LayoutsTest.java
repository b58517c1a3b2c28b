/*
 * Inflates each layout listed in R.layout with a plain activity's inflater, collecting every
 * failure so one run reports all broken layouts.
 */
package com.dravivio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dravivio.dushimayi.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates, custom views and stand-in views included. */
public class LayoutsTest extends AppTestBase {

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(start(Activity.class));
		List<String> failed = new ArrayList<String>();
		// The fields of R.layout are the layout resource ids, read by reflection.
		for (Field f : R.layout.class.getFields()) {
			try {
				// InflateException is a RuntimeException, so it lands in the list.
				inflater.inflate(f.getInt(null), null);
			} catch (RuntimeException e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
	}
}
