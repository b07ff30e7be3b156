package com.eltetec.services.webapp;

import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.FileService;
import com.eltetec.utils.ServerPort;
import com.eltetec.utils.ServerPortSPUtil;

import java.io.File;

/**
 * Where web apps come from: the dev server in dev mode, installed app packages (kept among the H5
 * files, one directory per app) otherwise.
 */
public class WebAppService {
    private final EltetecApplication application;

    public WebAppService(EltetecApplication application) {
        this.application = application;
    }

    public String getDevServerURL() {
        ServerPort sp = new ServerPortSPUtil(application).getServerPort();
        return (sp.isEnableSSL() ? "https://" : "http://") + sp.getServer() + ":" + sp.getPort();
    }

    /**
     * The file at path in the installed package of the app, or null when the package holds none.
     */
    public File getInstalledFile(String appId, String path) {
        File file = new FileService(application).createH5FilePath(appId + File.separator + path);
        return file != null && file.isFile() ? file : null;
    }
}
