package com.eltetec.widgets.webapp;

/**
 * What becomes of a camera photo: its path goes back to the page, or the upload executor gets it.
 */
public enum PhotoAction {
    RETURN_PATH, UPLOAD
}
