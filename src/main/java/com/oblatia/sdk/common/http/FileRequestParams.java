package com.oblatia.sdk.common.http;

import java.io.File;
import java.util.Map;

/**
 * Parameters of a download: a successful response's body is written to the file, and the result
 * is the file's path.
 */
public class FileRequestParams extends RequestParams {

    private final File file;

    public FileRequestParams(Map<String, String> params, File file) {
        super(params);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
