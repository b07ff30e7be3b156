package com.eltetec.services.file.upload;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in: uploading files through the IM server lies outside this code. This one keeps the
 * outgoing-file listeners and tells them of each file handed to it.
 */
public class SingleFileUploadJobExecutor {

    public interface OutgoingFileListener {
        void onOutgoingFile(File file);
    }

    private final List<OutgoingFileListener> listeners = new CopyOnWriteArrayList<>();

    public void addOutgoingFileListener(OutgoingFileListener listener) {
        listeners.add(listener);
    }

    public void removeOutgoingFileListener(OutgoingFileListener listener) {
        listeners.remove(listener);
    }

    public void execute(File file) {
        for (OutgoingFileListener listener : listeners) {
            listener.onOutgoingFile(file);
        }
    }
}
