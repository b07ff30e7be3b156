/*
 * Displays an address and a coordinate pair taken from the launching intent, with a back control
 * that finishes the activity.
 */
package com.eltetec.widgets.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltetec.res.R;

/**
 * 位置：显示传入的地址和坐标（extras lat、lon 为度数乘以 1e6，address）。不带地图渲染。
 */
public class ShowLocationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location);
        // lat and lon arrive as integer microdegrees and are divided by 1e6 for display, so
        // 39904200 is shown as 39.9042. A missing extra defaults to 0 and shows 0.0, and a missing
        // address shows as empty text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.syrenia_topview_title)).setText(R.string.location_title);
        ((TextView) findViewById(R.id.location_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.location_position)).setText(getString(R.string.location_position,
                intent.getIntExtra("lat", 0) / 1e6, intent.getIntExtra("lon", 0) / 1e6));
        findViewById(R.id.syrenia_topview_backimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
