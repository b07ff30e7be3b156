/*
 * Personal main screen. After MainViewService.showMainActivity, which can finish the activity, it
 * sets its layout and lets the switch control call changeMainView. Unlike the company screen it
 * has no function grid or listener.
 */
package com.eltetec.widgets.activitys;

import android.os.Bundle;
import android.view.View;

import com.eltetec.res.R;
import com.eltetec.utils.MainViewService;

/** The personal main view. */
public class PersonalMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final MainViewService mainViewService = new MainViewService(this);
		mainViewService.showMainActivity(this);
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.core_main_personal);
		findViewById(R.id.core_switch_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainViewService.changeMainView(PersonalMainActivity.this);
			}
		});
	}
}
