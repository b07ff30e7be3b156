/*
 * Main screen listing the functions that the function service stores locally, sorted, with hidden
 * ones left out and a "more" item always added last. The activity is registered as a change
 * listener from onCreate until onDestroy, so each reported change reloads the grid. A tap opens
 * the function's activity by class name, or its URL as a web app; the "more" item instead opens a
 * checklist whose toggles store visibility and fire a change. MainViewService may finish the
 * activity at start, and in that case nothing else is set up.
 */
package com.eltetec.widgets.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.eltetec.functions.FunctionItem;
import com.eltetec.functions.FunctionListener;
import com.eltetec.functions.FunctionService;
import com.eltetec.res.R;
import com.eltetec.utils.MainViewService;
import com.eltetec.widgets.webapp.WebAppActivity;

import java.util.ArrayList;
import java.util.List;

/** The launcher and company main view: the granted functions, then "更多". */
public class CompMainActivity extends BaseActivity implements FunctionListener {

	private final List<FunctionItem> items = new ArrayList<>();
	private BaseAdapter adapter;
	private FunctionService functionService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final MainViewService mainViewService = new MainViewService(this);
		mainViewService.showMainActivity(this);
		// showMainActivity can finish this activity. Returning here then skips the layout, adapter
		// and listener setup, which is why onDestroy checks functionService for null.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.core_main_comp);
		functionService = application.getFunctionService();
		findViewById(R.id.core_switch_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainViewService.changeMainView(CompMainActivity.this);
			}
		});
		GridView grid = (GridView) findViewById(R.id.core_function_grid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views are reused as TextViews. Every property is set again below, so a
				// reused view keeps nothing from its previous item.
				TextView view = convertView == null ? new TextView(CompMainActivity.this) : (TextView) convertView;
				FunctionItem item = items.get(position);
				view.setText(item.getName());
				view.setGravity(Gravity.CENTER);
				view.setTextColor(0xFF333333);
				// The icon is looked up by name among the drawables. An unknown name yields 0,
				// which leaves the cell without a top drawable.
				view.setCompoundDrawablesWithIntrinsicBounds(0, getResources().getIdentifier(item.getIcon(), "drawable", getPackageName()), 0, 0);
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFunction(items.get(position));
			}
		});
		// Paired with the removal in onDestroy, so the service stops calling back once this
		// activity is destroyed.
		functionService.addFunctionChangeListener(this);
		loadFunctions();
	}

	@Override
	protected void onDestroy() {
		if (functionService != null) {
			functionService.removeFunctionChangeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onFunctionChanged() {
		// runOnUiThread runs the reload at once when called on the UI thread and posts it
		// otherwise, so items and the adapter are only changed on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				loadFunctions();
			}
		});
	}

	private List<FunctionItem> findSortedFunctions() {
		List<FunctionItem> list = functionService.findLocalFunctions();
		functionService.sortFunctions(list);
		return list;
	}

	/**
	 * A null hide flag counts as shown. The "more" item is appended after the loop, so the grid
	 * always has at least one cell even when every function is hidden.
	 */
	private void loadFunctions() {
		items.clear();
		for (FunctionItem item : findSortedFunctions()) {
			if (item.getHide() == null || !item.getHide()) {
				items.add(item);
			}
		}
		items.add(functionService.getMoreFunctionItem());
		adapter.notifyDataSetChanged();
	}

	private void openFunction(FunctionItem item) {
		// The "more" item is recognised by its id. Any other item opens its activity class by name
		// when one is set, and otherwise its URL as a web app.
		if (functionService.isMoreFunctionItem(item.getId())) {
			showMoreFunctions();
		} else if (item.getActivity() != null) {
			startActivity(new Intent().setClassName(this, item.getActivity()));
		} else {
			openUrlFunction(item);
		}
	}

	/** A tap on a web app function (url in res/xml/functions.xml). */
	private void openUrlFunction(FunctionItem item) {
		WebAppActivity.startWebapp(this, null, null, item.getUrl(), null, false, null, null);
	}

	/** "更多": every function with a check box; checked ones are shown. */
	private void showMoreFunctions() {
		final List<FunctionItem> all = findSortedFunctions();
		// names and shown run parallel to all, so the dialog's which index maps straight back to
		// the function it belongs to.
		String[] names = new String[all.size()];
		boolean[] shown = new boolean[all.size()];
		for (int i = 0; i < all.size(); i++) {
			names[i] = all.get(i).getName();
			shown[i] = all.get(i).getHide() == null || !all.get(i).getHide();
		}
		new AlertDialog.Builder(this).setTitle(R.string.main_functions_title)
				.setMultiChoiceItems(names, shown, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// A checked box means shown, so the hidden flag is stored as !isChecked.
						// fireFunChange is called on every toggle, not once when the dialog
						// closes.
						functionService.updateFunctionVisibility(all.get(which).getId(), !isChecked);
						functionService.fireFunChange();
					}
				}).show();
	}
}
