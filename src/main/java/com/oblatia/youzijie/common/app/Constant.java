package com.oblatia.youzijie.common.app;

/**
 * The app shell's constants.
 */
public class Constant {

    /** The app's package: the authority of its content provider (PsContentProvider). */
    public static final String PACKAGE_NAME = "com.oblatia.youzijie";

    /** The app's id on the shop platform ("app_id" of its requests). */
    public static final String APP_ID = "1";

    /** The app's id with WeChat. */
    public static final String WX_APP_ID = "wx0000000000000001";

    /** The app's id with QQ, for the QQ user-info request after a QQ sign-in. */
    public static final String QQ_APP_ID = "100000001";

    /** The picture a share from a web page carries when the page gives none. */
    public static final String DEFAULT_AVATAR_URL = "http://img.shop.example/avatar/default.png";
}
