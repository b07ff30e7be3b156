/*
 * Registers a SingleFileUploadJobExecutor when built; getJobExecutor looks an executor up by its
 * exact class and returns null for any type not registered.
 */
package com.eltetec.services.job;

import com.eltetec.services.file.upload.SingleFileUploadJobExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one executor per job type.
 */
public class JobManager {
    private final Map<Class<?>, Object> executors = new HashMap<>();

    public JobManager() {
        executors.put(SingleFileUploadJobExecutor.class, new SingleFileUploadJobExecutor());
    }

    public <T> T getJobExecutor(Class<T> type) {
        return type.cast(executors.get(type));
    }
}
