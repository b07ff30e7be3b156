/*
 * Exercises FunctionService from the application: sign-in grants function ids, which the service
 * lists, matches to local items, sorts, and shows or hides by stored choice. The ids helper
 * flattens either list type into one comma string, with a dash marking hidden items.
 */
package com.eltetec.functions;

import com.eltetec.entity.Function;
import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.signin.SignInStandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FunctionServiceTest {

	private final EltetecApplication app = (EltetecApplication) RuntimeEnvironment.getApplication();
	private final FunctionService service = app.getFunctionService();

	private static String ids(List<?> list) {
		List<String> r = new ArrayList<>();
		for (Object o : list) {
			// Any element that is not a Function is cast to FunctionItem, so other types throw; a
			// null hide flag counts as shown.
			r.add(o instanceof Function ? ((Function) o).getFunctionId()
					: ((FunctionItem) o).getId() + (Boolean.TRUE.equals(((FunctionItem) o).getHide()) ? "-" : ""));
		}
		return String.join(",", r);
	}

	@Test
	public void grantedFunctionsAreStoredFoundSortedAndShownOrHidden() {
		final int[] events = {0};
		service.addFunctionChangeListener(new FunctionListener() {
			public void onFunctionChanged() {
				events[0]++;
			}
		});
		SignInStandIn.signIn(app, "1", "138", "101", true, "d", "ATT", "EXT_LML_CARD:我的名片", "NOT_IN_XML");
		assertEquals(1, events[0]);
		// Granted ids keep their order, an id unknown locally is kept, and RECORD_TIME is appended
		// although it was not granted.
		assertEquals("ATT,EXT_LML_CARD,NOT_IN_XML,RECORD_TIME", ids(service.findFunctions()));
		List<FunctionItem> local = service.findLocalFunctions();
		// Local items drop NOT_IN_XML and RECORD_TIME and do not follow the grant order; the name
		// after the colon replaces the item's name.
		assertEquals("EXT_LML_CARD,ATT", ids(local));
		assertEquals("我的名片", local.get(0).getName());
		assertEquals("com.eltetec.extwebfunction.activity.LmlCardCreateActivity", local.get(0).getActivity());
		assertEquals("考勤", local.get(1).getName());
		assertEquals("function_att", local.get(1).getIcon());
		assertNotNull(local.get(1).getUrl());
		assertTrue(service.getFunctionVisibilityForShow("ATT"));

		// The null entry in the index is tolerated; after the true update and sorting, ATT leads
		// and both items are flagged hidden.
		service.updateFunctionIndex(Arrays.asList("ATT", null, "EXT_LML_CARD"));
		service.updateFunctionVisibility("EXT_LML_CARD", true);
		local = service.findLocalFunctions();
		service.sortFunctions(local);
		assertEquals("ATT-,EXT_LML_CARD-", ids(local));
		assertEquals(Boolean.TRUE, service.findFunctionVisibility().get("USERS"));
		assertFalse(service.getFunctionVisibilityForShow("EXT_LML_CARD"));
		// Passing false clears ATT's hide flag, while EXT_LML_CARD keeps its own.
		service.updateFunctionVisibility("ATT", false);
		local = service.findLocalFunctions();
		service.sortFunctions(local);
		assertEquals("ATT,EXT_LML_CARD-", ids(local));

		FunctionItem more = service.getMoreFunctionItem();
		assertEquals("更多", more.getName());
		// The More item is matched by the string form of R.id.remark, not by a function id.
		assertTrue(service.isMoreFunctionItem(String.valueOf(R.id.remark)));
		assertFalse(service.isMoreFunctionItem("ATT"));
	}

	@Test
	public void subWorksHidesTheDefaultHiddenOnesButKeepsAStoredChoice() {
		// With SUB_WORKS granted, ATT and USERS start hidden.
		SignInStandIn.signIn(app, "1", "138", "101", true, "d", "ATT", "USERS", "SUB_WORKS");
		assertFalse(service.getFunctionVisibilityForShow("ATT"));
		assertFalse(service.getFunctionVisibilityForShow("USERS"));
		service.updateFunctionVisibility("USERS", false);
		// Signing in again keeps the stored USERS choice, while ATT stays hidden.
		SignInStandIn.signIn(app, "1", "138", "101", true, "d", "ATT", "USERS", "SUB_WORKS");
		assertFalse(service.getFunctionVisibilityForShow("ATT"));
		assertTrue(service.getFunctionVisibilityForShow("USERS"));
		assertTrue(service.getFunctionVisibilityForShow("SUB_WORKS"));
		assertEquals("ATT,USERS,SUB_WORKS,RECORD_TIME", ids(service.findFunctions()));
	}
}
