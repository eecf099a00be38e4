package com.oblatia.framework.biz.util.qiniu;

/**
 * A picture waiting for upload: the local file, the name it gets on the server, and the upload
 * token when the server issued one.
 */
public class UnUploadPicModel {
    public String strFilePathName;
    public String strFileName;
    public String strToken;
}
