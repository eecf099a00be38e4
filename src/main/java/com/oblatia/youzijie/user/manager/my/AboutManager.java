package com.oblatia.youzijie.user.manager.my;

import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.youzijie.common.data.VersionDO;
import com.oblatia.youzijie.common.manager.PsManager;

import javax.inject.Inject;

/**
 * The "about" page's version check.
 */
public class AboutManager extends PsManager {

    @Inject
    VersionManager versionManager;

    @Inject
    public AboutManager() {
    }

    /** Asks for the latest version; the result is successful only when it is newer than this app. */
    public HttpResult<VersionDO> checkNewVersion(HttpHelper http) {
        HttpResult<VersionDO> result = versionManager.requestLatestVersion(http);
        if (result.isSuccess() && (result.getResult() == null
                || !VersionManager.isNewer(result.getResult().version_name, PackageUtil.getVersionName(context)))) {
            result.setSuccess(false);
        }
        return result;
    }
}
