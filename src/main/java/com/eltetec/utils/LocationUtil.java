/*
 * Opens a location in an installed map app, trying the Baidu app first, then the Amap app, and
 * otherwise the in-app ShowLocationActivity. Coordinates are held as integers scaled by 1e6; they
 * are divided by 1e6 for the external apps (39904200 becomes 39.9042) and passed unscaled to the
 * in-app screen. Any exception while launching an external app also falls back to the in-app
 * screen.
 */
package com.eltetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eltetec.res.R;
import com.eltetec.widgets.activitys.ShowLocationActivity;

/**
 * 地图跳转
 */
public class LocationUtil {
    private Activity activity;
    private int latitude;
    private int longitude;
    private String address;

    public LocationUtil(Activity activity, int latitude, int longitude, String address) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public void showMap() {
        String sysName = activity.getResources().getString(R.string.sys_name);
        try {
            if (isInstalled(activity, "com.baidu.BaiduMap")) {//传入指定应用包名
                //纬度：latitude 经度：longitude
                StringBuffer sb = new StringBuffer();
                sb.append("intent://map/marker?location=");
                sb.append(latitude / 1e6);
                sb.append(",");
                sb.append(longitude / 1e6);
                sb.append("&title=位置");
                sb.append("&content=");
                sb.append(Uri.encode(address));
                sb.append("&src=" + sysName + "|" + sysName);
                sb.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                activity.startActivity(Intent.getIntent(sb.toString()));
            } else if (isInstalled(activity, "com.autonavi.minimap")) {
                // Amap does not get Baidu coordinates; they are converted first, and index 0 of
                // the result is latitude, index 1 longitude.
                double[] l = bd_decrypt(latitude / 1e6, longitude / 1e6);
                StringBuffer sb = new StringBuffer();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                sb.append("androidamap://viewMap?sourceApplication=" + sysName + "&poiname=");
                sb.append(Uri.encode(address)).append("&lat=");
                sb.append(l[0]).append("&lon=");
                sb.append(l[1]).append("&dev=0");
                Uri uri = Uri.parse(sb.toString());
                intent.setData(uri);
                intent.setPackage("com.autonavi.minimap");//传入指定应用包名
                activity.startActivity(intent);
            } else {
                syreniaMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            syreniaMap();
        }
    }

    //百度坐标纠偏 api
    //左边lat 右边lon
    double[] bd_decrypt(double bd_lat, double bd_lon) {
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        // Removes Baidu's fixed offset, then corrects radius and angle with small sine and cosine
        // terms before converting back to latitude and longitude.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double[] l = {z * Math.sin(theta), z * Math.cos(theta)};
        return l;
    }

    public void syreniaMap() {
        try {
            Intent intent = new Intent(activity, ShowLocationActivity.class);
            // The integers go through unscaled, so ShowLocationActivity must divide by 1e6 itself.
            intent.putExtra("lat", latitude);
            intent.putExtra("lon", longitude);
            intent.putExtra("address", address);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断包是否存在
    public static boolean isInstalled(Context context, String packageName) {
        // Asks the package manager; the manifest's <queries> makes these map apps visible.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package counts as not installed; other exceptions reach showMap's
            // catch, which opens the in-app map.
            return false;
        }
    }
}
