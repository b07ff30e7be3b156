/*
 * Builds File paths under the external storage root for chat photos, signatures, cards,
 * recordings, zone files and H5 files, and returns a File for the given name inside the target
 * directory, which mkdirs makes when missing. Per-user methods put getUserIdDirs() between
 * ROOT_NODE and the second-level node, so each user id gets its own subtree, while the H5 and temp
 * methods leave it out. FileUtils builds its own shared paths from the ROOT_NODE, FILE_NODE,
 * FILE_TEMP_NODE, PHOTO_NODE, PHOTO_IM_NODE and LOG_NODE constants. All methods but
 * createExtPhotoFile swallow exceptions, so their result can be null.
 */
package com.eltetec.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.eltetec.services.connectservice.EltetecApplication;

import java.io.File;

/**
 * Builds File objects under <external storage>/taltazo. Each method makes the parent directory when
 * it is missing but never creates the file itself. Paths built with getUserIdDirs() are kept apart
 * per user; the H5 and temp paths are shared by all users.
 */
public class FileService {
    /**
     * Top-level directory directly under external storage; FileUtils builds its paths from it too,
     * so renaming it moves both classes' files.
     */
    public static final String ROOT_NODE = "taltazo";
    // 第二层
    public static final String PHOTO_NODE = "photo";
    /**
     * Used twice: as the shared H5 and APK directory taltazo/file, and as the per-user parent
     * taltazo/<id>/file/Im for recordings, zone files and received files.
     */
    public static final String FILE_NODE = "file";
    public static final String FILE_TEMP_NODE = "fileTemp";
    public static  final String EXT_NODE = "ext";

    // 第三层
    public static final String LOG_NODE = "logcat";
    /**
     * Same text as FILE_IM_NODE, but it sits under photo while that one sits under file, so the
     * two Im directories never coincide.
     */
    public static final String PHOTO_IM_NODE = "Im";
    public static final String PHOTO_SYRENIA_NODE = "sign";
    /**
     * Shared by creatSignCardFile and createSavePhoto, which therefore resolve a given fileName to
     * the same File.
     */
    public static final String PHOTO_SYRENIA_CARD = "card";
    public static final String FILE_IM_NODE = "Im";
    public static final String FILE_IM_RECORD_NODE = "record";

    // 第四层
    public static final String PHOTO_IM_SEND_NODE = "send";
    public static final String PHOTO_IM_RECEIVE_NODE = "receive";
    /**
     * Used under file/Im by creatImRecordTime, not under photo.
     */
    public static final String PHOTO_IM_RECORDTIME = "recordTime";
    public static final String PHOTO_IM_ICON = "icon";
    public static final String PHOTO_IM_ZONE = "zone";

    /**
     * Same text as PHOTO_IM_RECEIVE_NODE; received files go to file/Im/receive and received images
     * to photo/Im/receive.
     */
    public static final String FILE_IM_RECEIVE_NODE = "receive";

    /**
     * The user id is read through this on every path build, so a change of user shows up in the
     * next path without a new FileService.
     */
    private EltetecApplication application;
    /**
     * Same value as File.separator, which several methods use directly instead; the two are
     * interchangeable.
     */
    private String separator;

    public FileService(EltetecApplication application) {
        super();
        this.application = application;
        this.separator = File.separator;
    }

    /**
     * Returns the user segment with its leading separator, e.g. "/42" for id "42", or "" when
     * there is no id. It can then be spliced straight after ROOT_NODE without doubling separators.
     * With no id the paths collapse to taltazo/photo/... and taltazo/file/....
     */
    private String getUserIdDirs() {
        // taltazo/userID(是否需要)/
        String userId = application.getUserPreference().getUserId();
        // With id "42" this returns "/42"; a null or empty id returns "", giving the shared
        // layout.
        userId = TextUtils.isEmpty(userId) ? "" : new StringBuffer().append(File.separator).append(userId).toString();
        return userId;
    }

    /**
     * @Description 生成图片片file
     * @return File
     * @throws Exception
     */
    public File creatImPhotoSendFile(String fileName) throws Exception {
        // For user id "42" this gives <external>/taltazo/42/photo/Im/send/<fileName>. Any exception
        // is caught here, so the result is null rather than a thrown error, and callers must check
        // for null.
        File file = null;
        try {
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE + separator
                    + PHOTO_IM_NODE;
            File imageDir = new File(fileDirs, PHOTO_IM_SEND_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // fileName is appended unchecked; only imageDir is created, never the file or any
            // subdirectory the name itself contains.
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * @Description 生成接收图片片file
     * @return File
     * @throws Exception
     */
    public File creatImPhotoReceiveFile(String fileName) throws Exception {
        File file = null;
        try {
            // Same layout as the send method but ending in receive, e.g.
            // <external>/taltazo/42/photo/Im/receive/<fileName>; null if anything throws.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE + separator
                    + PHOTO_IM_NODE;
            File imageDir = new File(fileDirs, PHOTO_IM_RECEIVE_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File creatSignPhotoFile(String fileName) throws Exception {
        File file = null;
        try {
            // One level shallower than the Im paths:
            // <external>/taltazo/<id>/photo/sign/<fileName>.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE;
            File imageDir = new File(fileDirs, PHOTO_SYRENIA_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * h5文件目录
     * */
    public File createH5FilePath(String fileName){
        // No user segment, so every user shares <external>/taltazo/file. FileUtils.creatApkFile
        // resolves to the same directory.
        File file = null;
        try {
            // Unlike the per-user methods this declares no checked exception, so callers need no
            // try block, though they still must check for null.
            String fileDirs = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator +  FILE_NODE;
            File imageDir = new File(fileDirs);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }



    public File creatSignCardFile(String fileName) throws Exception {
        File file = null;
        try {
            // Resolves to <external>/taltazo/<id>/photo/card/<fileName>; null if anything throws.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE;
            File imageDir = new File(fileDirs, PHOTO_SYRENIA_CARD);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File createSavePhoto(String fileName) throws Exception {
        File file = null;
        try {
            // Builds exactly the same path as creatSignCardFile.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE;
            File imageDir = new File(fileDirs, PHOTO_SYRENIA_CARD);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File creatImPhotoIcon(String fileName) throws Exception {
        File file = null;
        try {
            // Gives <external>/taltazo/<id>/photo/Im/icon/<fileName>; null on any exception.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE + separator
                    + PHOTO_IM_NODE;
            File imageDir = new File(fileDirs, PHOTO_IM_ICON);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File creatImRecordTime(String fileName) throws Exception{
        File file = null;
        try {
            // Unlike the icon path this is under file, e.g.
            // <external>/taltazo/42/file/Im/recordTime/<fileName>.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + FILE_NODE + separator
                    + FILE_IM_NODE;
            File fileDir = new File(fileDirs, PHOTO_IM_RECORDTIME);
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            file = new File(fileDir.getAbsolutePath() + File.separator + fileName);
        }catch (Exception e){

        }
        return file;
    }

    /**
     * 创建h5文件的临时目录
     * */
    public File createH5TempFile(String fileName) {
        // Shared temp directory taltazo/file/fileTemp, without a user segment; getTempFileDir and
        // FileUtils.getH5TempFileDir point at the same place.
        File file = null;
        try {
            String fileDirs = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator + FILE_NODE
                    + File.separator + FILE_TEMP_NODE;
            File imageDir = new File(fileDirs);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            file = new File(imageDir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * 创建h5文件的临时目录
     * */
    public File getTempFileDir() {
        // Returns the temp directory itself rather than a file inside it.
        File imageDir = null;
        try {
            String fileDirs = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator + FILE_NODE
                    + File.separator + FILE_TEMP_NODE;
             imageDir = new File(fileDirs);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        } catch (Exception e) {
            // Covers a failure after the File is built, such as a SecurityException from mkdirs,
            // so the caller gets null instead of a directory that may not exist.
            imageDir = null;
        }
        return imageDir;
    }

    /**
     * 创建用户动态目录
     * */
    public File creatZoneFile(String fileName) throws Exception {
        File file = null;
        try {
            // Gives <external>/taltazo/<id>/file/Im/zone/<fileName>; null on any exception.
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + FILE_NODE + separator
                    + FILE_IM_NODE;
            File dir = new File(fileDirs, PHOTO_IM_ZONE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir.getAbsolutePath() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File creatImFileReceiveFile(String fileName) throws Exception {
        File file = null;
        try {

            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + FILE_NODE + separator
                    + FILE_IM_NODE;
            File imageDir = new File(fileDirs, FILE_IM_RECEIVE_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // getAbsoluteFile() here stringifies to the same text as getAbsolutePath() in the
            // other methods.
            file = new File(imageDir.getAbsoluteFile() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File creatImRecord(String fileName) throws Exception {
        File file = null;
        try {
            String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + FILE_NODE + separator
                    + FILE_IM_NODE;
            // Voice records go to <external>/taltazo/<id>/file/Im/record/<fileName>.
            File imageDir = new File(fileDirs, FILE_IM_RECORD_NODE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            file = new File(imageDir.getAbsoluteFile() + File.separator + fileName);
        } catch (Exception e) {
        }
        return file;
    }

    public File createExtPhotoFile(String fileName) {
        // Gives <external>/taltazo/<id>/photo/ext/<fileName>. There is no try block, so any
        // exception, including one raised while reading the user id, reaches the caller, and the
        // result is never null.
        String fileDirs = Environment.getExternalStorageDirectory() + separator + ROOT_NODE + getUserIdDirs() + separator + PHOTO_NODE + separator
                + EXT_NODE;
        File imageDir = new File(fileDirs);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        File file = new File(imageDir.getAbsolutePath() + File.separator + fileName);

        return file;
    }
}
