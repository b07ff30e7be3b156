/*
 * Checks how LocationUtil.showMap picks a target: the com.baidu.BaiduMap package if installed,
 * else com.autonavi.minimap, else ShowLocationActivity. It installs one package at a time and
 * reads the next started intent.
 */
package com.eltetec.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.eltetec.res.R;
import com.eltetec.widgets.activitys.ShowLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent showMap() {
        // Coordinates are integers in millionths of a degree, so 39915000 is sent as 39.915.
        new LocationUtil(activity, 39915000, 116404000, "北京 天安门").showMap();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Shows the map with that map app installed. */
    private Intent showMapWith(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        try {
            return showMap();
        } finally {
            shadowOf(activity.getPackageManager()).removePackage(pkg);
        }
    }

    @Test
    public void showMapPicksBaiduThenAmapThenOwnScreen() {
        Intent baidu = showMapWith("com.baidu.BaiduMap");
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getData().toString().startsWith("bdapp://map/marker?location=39.915,116.404&"));

        Intent amap = showMapWith("com.autonavi.minimap");
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri uri = amap.getData();
        assertEquals("北京 天安门", uri.getQueryParameter("poiname"));
        // This package receives shifted coordinates: 39.915 becomes 39.908657 and 116.404 becomes
        // 116.397627, each checked to within 1e-6.
        assertEquals(39.908657, Double.parseDouble(uri.getQueryParameter("lat")), 1e-6);
        assertEquals(116.397627, Double.parseDouble(uri.getQueryParameter("lon")), 1e-6);

        // With neither package installed, the app's own screen opens and shows the address plus
        // both coordinates with six decimals.
        Intent own = showMap();
        assertEquals(ShowLocationActivity.class.getName(), own.getComponent().getClassName());
        ShowLocationActivity screen = Robolectric.buildActivity(ShowLocationActivity.class, own).setup().get();
        assertEquals("北京 天安门", ((TextView) screen.findViewById(R.id.location_address)).getText().toString());
        // \D+ allows any non-digit separator between latitude and longitude.
        assertTrue(((TextView) screen.findViewById(R.id.location_position)).getText().toString().matches(".*39\\.915000\\D+116\\.404000"));
    }
}
