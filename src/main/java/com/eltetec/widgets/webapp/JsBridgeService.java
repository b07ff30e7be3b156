/*
 * Runs the native side of page requests. Each start method launches an activity for result and
 * records the request, and the matching on...Result method, given the host that the activity
 * found, removes the record and answers the page. Records sit in a static map keyed "code@hostId",
 * so a host has at most one pending request per code and a newer one replaces the older. Answers
 * go through callback, which stores the value on the host and tells the page its plain id.
 * Location without the map, QR output and file-transfer events answer without any activity result.
 */
package com.eltetec.widgets.webapp;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.services.file.upload.SingleFileUploadJobExecutor;
import com.eltetec.utils.FileService;
import com.eltetec.utils.JsonUtil;
import com.eltetec.utils.Logger;
import com.eltetec.widgets.activitys.ShowLocationActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.users.SelectUsersActivity;

/**
 * Starts what a page asks of other activities and hands each result back to the page that asked as
 * a callback value. A callback id here is a HostAndCallback. The pending requests are kept for the
 * whole process, keyed by request code and host id: a tab's request ends in its activity's
 * onActivityResult, whose service finds it because its WebHostResult knows the tab.
 */
public class JsBridgeService implements SingleFileUploadJobExecutor.OutgoingFileListener {
    /**
     * Request codes passed to startActivityForResult and used as the first part of each pending
     * key. LOCATION is also the permission request code.
     */
    public static final int WEB_APP = 3331, LOCATION = 3332, CAMERA = 3333, SCAN = 3334, PHOTO = 3335, FILE = 3336, USERS = 100;

    /**
     * Each value is [hostAndCallbackId, extras...], and the extras depend on the code. CAMERA
     * keeps the file and the PhotoAction, PHOTO keeps the maximum count and size, and LOCATION
     * keeps the JSON answer.
     */
    private static final Map<String, Object[]> pending = Collections.synchronizedMap(new HashMap<String, Object[]>());
    /** A location request waiting for the permission; the answer reaches the activity's service, maybe not the asker's. */
    private static Runnable locating;

    private final Activity activity;
    private final EltetecApplication application;
    private final Serializable appId;
    private final boolean interEnt;
    private final String accountId, accountDomain;
    private final WebHostResult webHostResult;
    /**
     * One file-transfer callback id per host id; registering again for the same host replaces the
     * earlier id.
     */
    private final Map<Integer, String> fileTransferCallbacks = Collections.synchronizedMap(new HashMap<Integer, String>());
    private final Handler ui = new Handler(Looper.getMainLooper());
    private String outputCodeCallbackId;

    public JsBridgeService(Activity activity, Serializable appId, boolean interEnt, String accountId, String accountDomain,
            WebHostResult webHostResult) {
        this.activity = activity;
        this.application = (EltetecApplication) activity.getApplication();
        this.appId = appId;
        this.interEnt = interEnt;
        this.accountId = accountId;
        this.accountDomain = accountDomain;
        this.webHostResult = webHostResult;
    }

    /**
     * callbackIdAndArgs[0] must be a HostAndCallback string. Code 3333 with "5:cb" gives the key
     * "3333@5", and a second request with the same code from the same host overwrites the first.
     */
    private void request(int code, Intent intent, Object... callbackIdAndArgs) {
        pending.put(code + "@" + HostAndCallback.parse((String) callbackIdAndArgs[0]).getHostId(), callbackIdAndArgs);
        activity.startActivityForResult(intent, code);
    }

    /** The pending callback id of a request with this code from a host that this service serves. */
    private String pendingCallbackId(int code) {
        // Iterating a synchronizedMap requires holding its lock, or a concurrent put could throw
        // ConcurrentModificationException.
        synchronized (pending) {
            for (Map.Entry<String, Object[]> e : pending.entrySet()) {
                String[] key = e.getKey().split("@");
                if (Integer.parseInt(key[0]) == code && webHostResult.find(Integer.parseInt(key[1])) != null) {
                    return (String) e.getValue()[0];
                }
            }
        }
        return null;
    }

    /**
     * A null host removes nothing, so the request stays pending.
     */
    private Object[] take(int code, WebHost host) {
        return host == null ? null : pending.remove(code + "@" + host.getHostId());
    }

    /**
     * The value is stored on the host under the plain callback id, and the page is then told that
     * id so it can fetch the value. With a null host nothing happens.
     */
    private void callback(WebHost host, String hostAndCallbackId, String value) {
        if (host != null) {
            String id = HostAndCallback.parse(hostAndCallbackId).getCallbackId();
            host.putCallbackResultValue(id, value);
            host.getWebView().loadUrl("javascript:EltetecApi.callback('" + id + "');");
        }
    }

    public String getResultCallbackId() {
        return pendingCallbackId(WEB_APP);
    }

    public String getCameraCallbackId() {
        return pendingCallbackId(CAMERA);
    }

    public String getLocationCallbackId() {
        return pendingCallbackId(LOCATION);
    }

    public String getScanCallbackId() {
        return pendingCallbackId(SCAN);
    }

    public String getPhotoCallbackId() {
        return pendingCallbackId(PHOTO);
    }

    public String getFileCallbackId() {
        return pendingCallbackId(FILE);
    }

    public String getUsersCallbackId() {
        return pendingCallbackId(USERS);
    }

    public void setOutputCodeCallbackId(String callbackId) {
        outputCodeCallbackId = callbackId;
    }

    public String getOutputCodeCallbackId() {
        return outputCodeCallbackId;
    }

    /** A sub web app of the same app; the page gets "true" when it ends with RESULT_OK. */
    public void startWebAppActivity(String url, String callbackId, String launchOptions) {
        // The child gets the same appId, and the account extras only when interEnt is set.
        Intent intent = new Intent(activity, WebAppActivity.class);
        intent.putExtra("id", appId);
        intent.putExtra("url", url);
        intent.putExtra("launchOptions", launchOptions);
        if (interEnt) {
            intent.putExtra("interEnt", true);
            intent.putExtra("accountId", accountId);
            intent.putExtra("accountDomain", accountDomain);
        }
        request(WEB_APP, intent, callbackId);
    }

    public void onWebAppActivityResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(WEB_APP, host);
        if (p != null) {
            // Every result code gets an answer: "true" for RESULT_OK and "false" otherwise,
            // including a cancel.
            callback(host, (String) p[0], String.valueOf(resultCode == Activity.RESULT_OK));
        }
    }

    public void startSystemCameraActivity(String callbackId, String photoFileName, PhotoAction photoAction) {
        File file = new FileService(application).createExtPhotoFile(photoFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the file through a FileProvider content URI under the package's
        // ".fileprovider" authority, and write permission on that URI is granted with it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The file and the action are kept in the pending entry so onCameraResult knows where the
        // photo is and what to do with it.
        request(CAMERA, intent, callbackId, file, photoAction);
    }

    /** The photo's path goes back to the page, or the upload executor gets the photo. */
    public void onCameraResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(CAMERA, host);
        // A cancelled capture removes the pending request without answering the page.
        if (p != null && resultCode == Activity.RESULT_OK) {
            File file = (File) p[1];
            if (p[2] == PhotoAction.UPLOAD) {
                // With UPLOAD this method sends the page no callback; the file only goes to the
                // upload executor.
                application.getJobManager().getJobExecutor(SingleFileUploadJobExecutor.class).execute(file);
            } else {
                callback(host, (String) p[0], file.getAbsolutePath());
            }
        }
    }

    /** The last known location, else the next one; with the map view ShowLocationActivity shows it first. */
    public void startLocationWithMapview(String callbackId, boolean showMapView, WebHost host) {
        // Without the permission, the call is saved in the static locating field, replacing any
        // earlier one, and is retried from onLocationPermissionResult once permission is granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locating = () -> startLocationWithMapview(callbackId, showMapView, host);
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION);
            return;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Enabled providers are tried in turn, and the first last-known fix found wins however old
        // it is.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                located(callbackId, showMapView, host, location);
                return;
            }
        }
        // With no cached fix, a single update is requested from the best enabled provider on the
        // main looper. If no provider is enabled, nothing more happens.
        String provider = lm.getBestProvider(new Criteria(), true);
        if (provider != null) {
            lm.requestSingleUpdate(provider, location -> located(callbackId, showMapView, host, location), Looper.getMainLooper());
        }
    }

    private void located(String callbackId, boolean showMapView, WebHost host, Location location) {
        JSONObject value = new JSONObject();
        // The answer is {"latitude","longitude"} in degrees.
        JsonUtil.set(value, "latitude", location.getLatitude());
        JsonUtil.set(value, "longitude", location.getLongitude());
        if (showMapView) {
            Intent intent = new Intent(activity, ShowLocationActivity.class);
            // Degrees times 1e6, cast to int, which ShowLocationActivity divides back: 39.9042
            // becomes 39904200.
            intent.putExtra("lat", (int) (location.getLatitude() * 1e6));
            intent.putExtra("lon", (int) (location.getLongitude() * 1e6));
            intent.putExtra("address", "");
            // The JSON answer is stored with the request and sent when ShowLocationActivity
            // returns, whatever its result code is.
            request(LOCATION, intent, callbackId, value.toString());
        } else {
            callback(host, callbackId, value.toString());
        }
    }

    public void onLocationPermissionResult(int[] grantResults) {
        Runnable r = locating;
        // locating is cleared before it runs, so a denial or a repeated permission result does not
        // start it again.
        locating = null;
        if (r != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            r.run();
        }
    }

    public void onLocationResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(LOCATION, host);
        if (p != null) {
            callback(host, (String) p[0], (String) p[1]);
        }
    }

    /** Scanning is the ZXing scanner app's SCAN intent. */
    public void discernCode(String callbackId) {
        // The result's SCAN_RESULT extra holds the scanned text; a non-OK result removes the
        // request without answering.
        request(SCAN, new Intent("com.google.zxing.client.android.SCAN"), callbackId);
    }

    public void onQrCodeResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(SCAN, host);
        if (p != null && resultCode == Activity.RESULT_OK) {
            callback(host, (String) p[0], data.getStringExtra("SCAN_RESULT"));
        }
    }

    /** maxImgSize: KB; a larger photo is halved until it fits. */
    public void startSelectPhotoActivity(String callbackId, int maxImgCount, int maxImgSize) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Multiple selection is requested only when more than one photo is allowed.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxImgCount > 1);
        request(PHOTO, intent, callbackId, maxImgCount, maxImgSize);
    }

    /** A JSON array of the paths of the photos' copies. */
    public void onPhotoResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(PHOTO, host);
        if (p == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        int maxCount = (Integer) p[1], maxSize = (Integer) p[2];
        ClipData clip = data.getClipData();
        // A single pick comes as data.getData with no ClipData and counts as one. A multiple pick
        // is capped at maxCount, so choosing 5 photos with maxCount 3 returns the first 3.
        int n = clip == null ? 1 : Math.min(clip.getItemCount(), maxCount);
        JSONArray paths = new JSONArray();
        try {
            for (int i = 0; i < n; i++) {
                File file = copy(clip == null ? data.getData() : clip.getItemAt(i).getUri());
                // Each pass decodes the file at half size and rewrites it as JPEG at quality 80,
                // for at most 6 passes. With maxSize 200, files over 204800 bytes shrink until
                // they fit or the passes run out. A maxSize of 0 or less skips shrinking, and an
                // undecodable file is left as copied.
                for (int k = 0; maxSize > 0 && file.length() > maxSize * 1024L && k < 6; k++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    if (bitmap == null) {
                        break;
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                }
                paths.put(file.getAbsolutePath());
            }
        } catch (IOException e) {
            Logger.e(e.getMessage(), e);
        }
        callback(host, (String) p[0], paths.toString());
    }

    public void startSelectFileActivity(String callbackId) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        request(FILE, intent, callbackId);
    }

    /** The path of the file's copy. */
    public void onFileResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(FILE, host);
        if (p != null && resultCode == Activity.RESULT_OK) {
            try {
                callback(host, (String) p[0], copy(data.getData()).getAbsolutePath());
            } catch (IOException e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    /** Copies what a picker chose into the H5 temp directory. */
    private File copy(Uri uri) throws IOException {
        // The URI's last path segment is the fallback name when the provider reports no display
        // name.
        String name = uri.getLastPathSegment();
        try (Cursor c = activity.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        }
        File file = new FileService(application).createH5TempFile(name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes.
            for (int len; (len = in.read(buf)) > 0; ) {
                out.write(buf, 0, len);
            }
        }
        return file;
    }

    /** The users picker gets the users to show checked and returns the users chosen, both as "users". */
    public void startSelectUsersActivity(String callbackId, String[] users) {
        request(USERS, new Intent(activity, SelectUsersActivity.class).putExtra("users", users), callbackId);
    }

    public void onUsersResult(int resultCode, Intent data, WebHost host) {
        Object[] p = take(USERS, host);
        if (p != null && resultCode == Activity.RESULT_OK) {
            JSONArray users = new JSONArray();
            // The picker must return a "users" string array, and each id becomes one element of a
            // JSON array.
            for (String user : data.getStringArrayExtra("users")) {
                users.put(user);
            }
            callback(host, (String) p[0], users.toString());
        }
    }

    /** The text as a QR code, a PNG data URL. */
    public void outputCode(String text, String callbackId, WebHost host) {
        // Needs no activity and no pending entry, so the data URL is sent to the page at once.
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Encodes as a 300x300 pixel matrix in UTF-8 so non-ASCII text works. Empty text makes
            // encode throw IllegalArgumentException, which is logged and leaves the page without
            // an answer.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Each module becomes an opaque black or white ARGB pixel, stored row by row.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the base64 on one line, which a data URL requires.
            callback(host, callbackId, "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (WriterException | IllegalArgumentException e) {
            Logger.e(e.getMessage(), e);
        }
    }

    public void addFileTransferCallback(int hostId, String callbackId) {
        fileTransferCallbacks.put(hostId, callbackId);
    }

    public void removeFileTransferCallback(int hostId) {
        fileTransferCallbacks.remove(hostId);
    }

    /** Each host with a file-transfer callback hears of the file: {"name","path","size"}. */
    @Override
    public void onOutgoingFile(final File file) {
        // Posted to the UI thread because callback drives the WebView.
        ui.post(() -> {
            JSONObject value = new JSONObject();
            JsonUtil.set(value, "name", file.getName());
            JsonUtil.set(value, "path", file.getAbsolutePath());
            JsonUtil.set(value, "size", file.length());
            // Iterates a copy so that callbacks added or removed meanwhile do not disturb the
            // loop, and callback skips hosts that webHostResult no longer finds. The stored id is
            // plain, so it is joined with its host id here and callback splits it again.
            for (Map.Entry<Integer, String> e : new HashMap<>(fileTransferCallbacks).entrySet()) {
                callback(webHostResult.find(e.getKey()), new HostAndCallback(e.getKey(), e.getValue()).toString(), value.toString());
            }
        });
    }
}
