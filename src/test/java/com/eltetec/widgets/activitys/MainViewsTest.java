/*
 * Launches the app's launcher activity after signing in with different accounts. It checks that
 * MainViewService routes to the company or the personal main view, and that the company grid shows
 * granted functions in saved order with a trailing more entry. It also checks that the more dialog
 * toggles functions and the result survives a relaunch, and that switch controls and
 * MainViewService calls move between the two views.
 */
package com.eltetec.widgets.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.eltetec.functions.FunctionItem;
import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.MainViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.signin.SignInStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainViewsTest {

	/**
	 * Resolves the launcher class from the package's launch intent instead of naming it, so the
	 * tests follow whichever activity the manifest marks as launcher.
	 */
	private Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private static List<String> shown(Activity a) {
		GridView grid = a.findViewById(R.id.core_function_grid);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((FunctionItem) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void tap(AbsListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Grid items are FunctionItems matched by name; entries of other adapters, such as the
			// more list, are matched by toString.
			if (name.equals(item instanceof FunctionItem ? ((FunctionItem) item).getName() : item.toString())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Failing with the name shows which entry was not found.
		fail(name);
	}

	@Test
	public void launcherOpensTheViewMainViewServiceChooses() throws Exception {
		SignInStandIn.signIn(RuntimeEnvironment.getApplication());
		Activity comp = launch();
		assertFalse(comp.isFinishing());
		assertNull(comp.getActionBar());
		assertNull(shadowOf(comp).getNextStartedActivity());

		// With this sign-in, the launcher finishes at once, starts PersonalMainActivity and sends
		// SHOW_PERSONAL_MAIN_VIEW as its first broadcast.
		SignInStandIn.signIn(RuntimeEnvironment.getApplication(), "7", "139", "107", false, null, "ATT");
		Activity personal = launch();
		assertTrue(personal.isFinishing());
		assertEquals(PersonalMainActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainViewService.SHOW_PERSONAL_MAIN_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void companyViewShowsGrantedFunctionsInSavedOrderAndFollowsChanges() throws Exception {
		EltetecApplication app = SignInStandIn.signIn(RuntimeEnvironment.getApplication());
		Activity a = launch();
		assertEquals(Arrays.asList("文章", "名片", "下属工作", "更多"), shown(a));

		// Once the new order is saved and fireFunChange runs, the already open grid follows that
		// order, with more kept last.
		app.getFunctionService().updateFunctionIndex(Arrays.asList("SUB_WORKS", "EXT_LML_CARD", "EXT_LML_ARTICLE"));
		app.getFunctionService().fireFunChange();
		assertEquals(Arrays.asList("下属工作", "名片", "文章", "更多"), shown(a));

		tap((GridView) a.findViewById(R.id.core_function_grid), "文章");
		assertEquals("com.eltetec.extwebfunction.activity.LmlArticleActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Signing in again with a grant list holding only EXT_LML_CARD under a custom label
		// updates the open grid without a relaunch.
		SignInStandIn.signIn(app, "42", "138", "100042", true, "company.example", "EXT_LML_CARD:我的名片");
		assertEquals(Arrays.asList("我的名片", "更多"), shown(a));
	}

	@Test
	public void moreListShowsAndHidesEachFunction() throws Exception {
		SignInStandIn.signIn(RuntimeEnvironment.getApplication());
		Activity a = launch();
		tap((GridView) a.findViewById(R.id.core_function_grid), "更多");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		// Each tap flips one function: 日报 is added and 文章 removed, and item 2 goes from unchecked
		// to checked.
		assertEquals(8, list.getAdapter().getCount());
		assertFalse(list.isItemChecked(2));
		tap(list, "日报");
		tap(list, "文章");
		assertEquals(Arrays.asList("名片", "日报", "下属工作", "更多"), shown(a));
		assertTrue(list.isItemChecked(2));

		// A fresh launch shows the same list, so the toggles are saved and not held only by the
		// open activity.
		assertEquals(Arrays.asList("名片", "日报", "下属工作", "更多"), shown(launch()));
	}

	@Test
	public void switchControlsChangeTheMainView() throws Exception {
		SignInStandIn.signIn(RuntimeEnvironment.getApplication());
		Activity comp = launch();
		comp.findViewById(R.id.core_switch_view).performClick();
		assertTrue(comp.isFinishing());
		Intent next = shadowOf(comp).getNextStartedActivity();
		assertEquals(PersonalMainActivity.class.getName(), next.getComponent().getClassName());
		// A MainViewService built after the switch reports the personal view, and a new launch
		// finishes at once, so the switch persisted.
		MainViewService service = new MainViewService(comp);
		assertEquals(PersonalMainActivity.class, service.showMainActivity());
		assertTrue(launch().isFinishing());

		Activity personal = Robolectric.buildActivity(PersonalMainActivity.class, next).setup().get();
		assertFalse(personal.isFinishing());
		personal.findViewById(R.id.core_switch_view).performClick();
		assertEquals(CompMainActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
		// After switching back from the personal view, showCompanyView reports true again.
		assertTrue(service.showCompanyView());

		// Given an activity, showMainActivityUpdateCompanyAccount starts the company view; given
		// null, it starts the personal view. In both cases the start is recorded on comp.
		service.showMainActivityUpdateCompanyAccount(comp);
		assertEquals(CompMainActivity.class.getName(), shadowOf(comp).getNextStartedActivity().getComponent().getClassName());
		service.showMainActivityUpdateCompanyAccount(null);
		assertEquals(PersonalMainActivity.class.getName(), shadowOf(comp).getNextStartedActivity().getComponent().getClassName());

		// After this sign-in, currentCompType still reports true while showCompanyView reports
		// false.
		SignInStandIn.signIn(comp, "8", "137", "108", false, null);
		assertTrue(service.currentCompType());
		assertFalse(service.showCompanyView());
	}
}
