package com.eltetec.services.webapp.url;

import static org.junit.Assert.*;

import com.eltetec.entity.WebAppId;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.FileService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppURLHandlerTest {
    @Test
    public void launchAddressesAndWhatIsServedLocally() throws Exception {
        EltetecApplication app = (EltetecApplication) RuntimeEnvironment.getApplication();
        ProdAppURLHandler prod = new ProdAppURLHandler(app.getWebAppService(), "corp.example");
        assertEquals("http://x.example/a.html", prod.getAppURL(new WebAppId("i", "p"), "http://x.example/a.html"));
        assertEquals("http://corp.example/att", prod.getAppURL(new WebAppId(null, null), "att"));
        File outside = new FileService(app).createH5FilePath("p/index.html");
        outside.getParentFile().mkdirs();
        Files.write(outside.toPath(), new byte[] {1});
        assertNull(prod.handleURL("http://corp.example/p/index.html").execute(null));
        assertEquals("http://corp.example/webapp/i/p/index.html", prod.getAppURL(new WebAppId("i", "p"), null));
        assertNotNull(prod.handleURL("http://corp.example/webapp/i/p/index.html#/home").execute(null));
        assertNull(prod.handleURL("http://corp.example/webapp/i/q/index.html").execute(null));

        assertEquals("http://chat.server.example:8900/list.html", new DevAppURLHandler(app.getWebAppService()).getAppURL(null, "list.html"));

        assertFalse(new URLUtils("index.html").isValid());
        assertFalse(new URLUtils(null).isValid());
        assertTrue(new URLUtils("IM:chat/1").isValid() && new URLUtils("IM:chat/1").isImURL());
        assertFalse(new URLUtils("http://im.example/").isImURL());
    }
}
