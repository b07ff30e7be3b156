/*
 * Signs in a user whose id appears in paths as 42, then checks FileService's storage paths. It
 * also checks the FileUtils helpers for unique names, copying, size checks and formatting, MIME
 * icons, deletion, bitmap encoding and storage-card state.
 */
package com.eltetec.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.signin.SignInStandIn;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void fileServicePathsArePerUserAndFileUtilsWorkOnFiles() throws Exception {
		EltetecApplication app = SignInStandIn.signIn(RuntimeEnvironment.getApplication());
		// User files sit under this root plus the user id; the H5 and logcat paths do not include
		// it.
		String root = Environment.getExternalStorageDirectory() + "/taltazo";
		FileService fs = new FileService(app);
		assertEquals(root + "/42/photo/Im/send/a.jpg", fs.creatImPhotoSendFile("a.jpg").getPath());
		assertEquals(root + "/42/file/Im/zone/z", fs.creatZoneFile("z").getPath());
		assertEquals(root + "/42/photo/ext/e", fs.createExtPhotoFile("e").getPath());
		assertEquals(root + "/42/photo/card/c", fs.createSavePhoto("c").getPath());
		assertEquals(root + "/file/h.html", fs.createH5FilePath("h.html").getPath());
		assertEquals(FileUtils.getH5TempFileDir(), fs.getTempFileDir());
		assertEquals(FileUtils.getH5TempFileDirPath(), fs.createH5TempFile("t").getParent());
		assertEquals(root + "/logcat/l", FileUtils.creatLogCat("l").getPath());

		File a = fs.creatImFileReceiveFile("doc.pdf");
		try (FileOutputStream out = new FileOutputStream(a)) {
			out.write(new byte[1536]);
		}
		// With doc.pdf present, the unique name inserts _1 before the extension; further down, a
		// name with no extension gets _1 appended.
		File b = FileUtils.getUniqueFilename(a);
		assertEquals(a.getParent() + "/doc_1.pdf", b.getPath());
		File readme = new File(app.getFilesDir(), "com.taltazo.oa/README");
		readme.getParentFile().mkdirs();
		readme.createNewFile();
		assertEquals(readme.getPath() + "_1", FileUtils.getUniqueFilename(readme).getPath());
		FileUtils.copyFile(a, b);
		// validFile needs the exact length: 1536 passes and 1535 fails.
		assertTrue(FileUtils.validFile(b.getPath(), 1536L));
		assertFalse(FileUtils.validFile(b.getPath(), 1535L));
		// 1536 / 1024 = 1.5, printed with two decimals as 1.50KB.
		assertEquals("1.50KB", FileUtils.FormetFileSize(b.length()));
		assertEquals("0B", FileUtils.FormetFileSize(0));
		assertEquals("application/pdf", FileUtils.getMimeType(b));
		assertEquals(R.drawable.filelist_pdf, FileUtils.getMimeBgFile(b));
		assertEquals(R.drawable.filelist_txt, FileUtils.getMimeBgType("text/html"));
		assertEquals(R.drawable.filelist_unknowfile, FileUtils.getMimeBgFile(null));
		// Deleting the whole file folder must remove the received file along with it.
		FileUtils.deleteDir(root + "/42/file");
		assertFalse(a.exists());

		assertFalse(FileUtils.getEmojiFile(app).isEmpty());
		// A 2x2 bitmap encoded this way comes out as PNG, whose signature starts with 0x89
		// followed by 'P'.
		byte[] png = FileUtils.bmpToByteArray(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), true);
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtils.isStorageCardRd(app));
		// A removed card reads as unavailable and also shows a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(FileUtils.isStorageCardRd(app));
		assertEquals("存储卡不可用", ShadowToast.getTextOfLatestToast());
	}
}
