package com.oblatia.youzijie.user.data;

/**
 * An update of the app to download.
 */
public class VersionUpdate {

    public String version_name;
    public String download_url;
}
