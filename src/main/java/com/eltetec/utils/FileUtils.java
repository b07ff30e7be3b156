/*
 * Static helpers that share no state. Some build shared paths under the same taltazo root that
 * FileService uses: APK, log, image cache and H5 temp. Others copy files, delete directory trees,
 * compare a file's size, check that external storage is mounted and format byte counts. The rest
 * map MIME types to file-list icons, find a free numbered file name, read the emoji list from
 * assets and encode bitmaps as PNG. getMimeBgFile chains getMimeType into getMimeBgType, and
 * deleteDir hands existing paths to the private recursive deleteTree.
 */
package com.eltetec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.eltetec.res.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileUtils {
    /**
     * 文档内多媒体文件(音频)
     */
    public static final String RECORD_END = "amr";
    public static final String RECORD_MIMTYPE = "audio/exsyschat";
    /**
     * Matched as a prefix, so any text/... type counts, while the other MIME constants below are
     * matched exactly.
     */
    public static final String MIME_TEXT = "text/";
    public static final String MIME_DOC1 = "application/msword";
    public static final String MIME_DOC2 = "application/vnd.ms-works";
    public static final String MIME_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_XLC = "application/vnd.ms-excel";
    public static final String MIME_PDF = "application/pdf";
    public static final String MIME_APK = "application/vnd.android.package-archive";
    public static final String MIME_IMAGE = "image/";

    /**
     * APKs land beside the H5 files in taltazo/file.
     */
    public static File creatApkFile(String fileName) {
        File file = null;
        try {
            // Resolves to <external>/taltazo/file, the directory FileService.createH5FilePath also
            // uses, so APKs and H5 files share it; null on any exception.
            String fileDirs = Environment.getExternalStorageDirectory() + File.separator  +  FileService.ROOT_NODE;
            File imageDir = new File(fileDirs, FileService.FILE_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * @Description 创建日志文件
     * @return File
     * @throws Exception
     */
    public static File creatLogCat(String fileName) throws Exception {
        // Logs go to the shared taltazo/logcat directory; null on any exception.
        File file = null;
        try {
            String fileDirs = Environment.getExternalStorageDirectory() + File.separator + FileService.ROOT_NODE;
            File imageDir = new File(fileDirs, FileService.LOG_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * 复制文件
     *
     * @param oldFile
     *            fromFile File对象
     * @param newFile
     *            toFile File对象
     */

    public static void copyFile(File oldFile, File newFile) throws IOException {
        // Does nothing when oldFile is missing. An existing newFile is truncated and overwritten.
        // Errors are printed, then thrown on to the caller.
        int bytesum = 0;
        // bytesum is the running total of bytes copied, printed after each chunk.
        int byteread = 0;
        try {
            if (oldFile.exists()) {
                // try-with-resources closes the output stream first, then the input stream, even
                // when a read or write fails.
                try (InputStream inStream = new FileInputStream(oldFile);
                     FileOutputStream fs = new FileOutputStream(newFile)) {
                    // Up to 1444 bytes per read; a 3000-byte file would typically copy as 1444,
                    // 1444 and 112 bytes.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            // Rethrowing the caught Exception compiles with only IOException declared, because the
            // try body throws no other checked exception.
            throw e;
        }
    }

    /**
     * Returns only a path string; nothing is created and no user segment is added, giving
     * <external>/taltazo/photo/Im/cash.
     */
    public static String creatImPhotoCashPath() {
        StringBuffer sb = new StringBuffer();
        sb.append(Environment.getExternalStorageDirectory()).append(File.separator).append(FileService.ROOT_NODE).append(File.separator)
                .append(FileService.PHOTO_NODE).append(File.separator).append(FileService.PHOTO_IM_NODE).append(File.separator)
                .append("cash");
        return sb.toString();
    }

    public static boolean validFile(String filePath, Long fileSize) {
        boolean ret = false;
        // A null path, a null size or a size of zero or less is never valid, so an empty file can
        // never pass.
        if (filePath != null && fileSize != null && fileSize > 0) {
            File f = new File(filePath);
            // The size must match the file length exactly; a partly written file fails.
            if (f.exists() && f.length() == fileSize) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isStorageCardRd(Context activity) {
        String status = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including read-only mounting, shows the toast and
        // returns false.
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            ToastUtil.showToast(activity, Toast.LENGTH_SHORT, activity.getResources().getString(R.string.toast_sdcard_hasexc));
        } else {
            return true;
        }
        return false;
    }

    public static String FormetFileSize(long fileS) {// 转换文件大小
        // "#.00" always gives two decimals: 512 becomes "512.00B", 1536 becomes 1536/1024 =
        // "1.50KB", and 1048576 becomes "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        // Zero returns the plain "0B" without decimals.
        if (fileS != 0) {
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
        return fileSizeString;
    }

    public static String getMimeType(File f) {
        String mimeT = "";
        try {
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            // The JDK table is tried first, by file name; Android's MimeTypeMap is asked only when
            // it yields nothing.
            mimeT = fileNameMap.getContentTypeFor(f.getAbsolutePath());
            if (TextUtils.isEmpty(mimeT)) {
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(f.getAbsolutePath());
                mimeT = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally suppresses any exception, and a null type is turned into "",
            // so callers never get null.
            return TextUtils.isEmpty(mimeT) ? "" : mimeT;
        }
    }

    /**
     * 获取文件类型图标
     *
     * @param f
     * @return
     */
    public static int getMimeBgFile(File f) {
        if (f != null) {
            return getMimeBgType(getMimeType(f));
        } else {
            return R.drawable.filelist_unknowfile;
        }
    }

    /**
     * 根据mulType 获取 背景图片
     *
     * @param mimeType
     * @return
     */
    public static int getMimeBgType(String mimeType) {
        // Any type not listed below, such as image/..., audio or an empty string, keeps the
        // unknown-file icon.
        int bgType = R.drawable.filelist_unknowfile;
        if (mimeType != null) {
            try {
                // For example "text/plain" gives the txt icon, while "application/vnd.ms-excel"
                // matches only the exact check below and gives the exl icon.
                if (mimeType.startsWith(MIME_TEXT)) {
                    bgType = R.drawable.filelist_txt;
                } else if (mimeType.equals(MIME_DOC1) || mimeType.equals(MIME_DOC2)) {
                    bgType = R.drawable.filelist_doc;
                } else if (mimeType.equals(MIME_XLC)) {
                    bgType = R.drawable.filelist_exl;
                } else if (mimeType.equals(MIME_PPT)) {
                    bgType = R.drawable.filelist_ppt;
                } else if (mimeType.equals(MIME_PDF)) {
                    bgType = R.drawable.filelist_pdf;
                } else if (mimeType.equals(MIME_APK)) {
                    bgType = R.drawable.filelist_apk;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bgType;
    }

    /**
     * 如果文件名存在 添加序列号
     *
     * @param f
     * @return
     */
    public static File getUniqueFilename(File f) throws Exception {
        try {
            if (f.exists()) {
                String filePath = f.getAbsolutePath();
                String filename = filePath;
                String extension = "";
                // The dot is looked for in the file name only, but the split uses the last dot of
                // the full path: /a/pic.jpg tries /a/pic_1.jpg, and ".bashrc" in /d gives
                // /d/_1.bashrc.
                if (f.getName().indexOf(".") >= 0) {
                    filename = filePath.substring(0, filePath.lastIndexOf("."));
                    extension = filePath.substring(filePath.lastIndexOf("."), filePath.length());
                }
                filename = filename + "_";
                int sequence = 1;
                // magnitude runs 1, 10, ..., 100000000 (nine values) with nine tries each, so at
                // most 81 names are checked. With magnitude 1, nextInt(1) is 0, so the first round
                // tries _1 to _9 in order; later rounds jump ahead by a random 1..magnitude.
                for (int magnitude = 1; magnitude < 1000000000; magnitude *= 10) {
                    for (int iteration = 0; iteration < 9; iteration++) {
                        String proposition = filename + sequence + extension;
                        File file1 = new File(proposition);
                        if (!file1.exists()) {
                            return file1;
                        }
                        sequence += new Random().nextInt(magnitude) + 1;
                    }
                }
                // If every candidate exists, the original, already existing File comes back, so
                // callers may overwrite it.
                return f;
            } else {
                return f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public static List<String> getEmojiFile(Context context) {
        List<String> list = null;
        try {
            list = new ArrayList<String>();
            // The asset stream is closed through the BufferedReader wrapper when the
            // try-with-resources block ends.
            InputStream in = context.getResources().getAssets().open("syrenia_emoji");
            try (BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
                String str = null;
                while ((str = br.readLine()) != null) {
                    // Lines are trimmed but kept even when blank, so an empty line adds "".
                    list.add(str.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, not the partly filled list.
            return null;
        }
        return list;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress, so the bytes are complete, but the caller must not
            // draw the bitmap again.
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 递归删除目录下面的文件
     *
     * @param path
     */
    public static void deleteDir(String path) {
        // Removes the directory itself as well as its contents; a missing path is a no-op, and
        // failed deletions are not reported.
        File dir = new File(path);
        if (dir.exists()) {
            deleteTree(dir);
        }
    }


    private static void deleteTree(File dir) {
        // listFiles returns null for a plain file or on an I/O error; then only the final delete
        // runs, which deletes a plain file passed to deleteDir.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteTree(file);
                }
            }
        }
        // Runs after the children are removed, because File.delete only removes a directory once
        // it is empty.
        dir.delete();
    }

    /**
     * Points at the same directory as FileService.getTempFileDir but has no try block, so it never
     * returns null and lets exceptions through.
     */
    public static File getH5TempFileDir() {
        String fileDirs = Environment.getExternalStorageDirectory() + File.separator + FileService.ROOT_NODE + File.separator + FileService.FILE_NODE
                + File.separator + FileService.FILE_TEMP_NODE;
        File imageDir = new File(fileDirs);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }
    public static String getH5TempFileDirPath() {
        // Path text only; unlike getH5TempFileDir, this does not create the directory.
        return Environment.getExternalStorageDirectory() + File.separator + FileService.ROOT_NODE + File.separator + FileService.FILE_NODE
                + File.separator + FileService.FILE_TEMP_NODE;
    }
}
