package com.oblatia.youzijie.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A tab's page as the server configures it: the page's fragment and its parameters (the
 * "uri-call-param" JSON it opens with).
 */
public class TabConfigDO extends BaseDO {

    public String fragmentName;
    public String param;

    public String getFragmentName() {
        return fragmentName;
    }

    public String getParam() {
        return param;
    }
}
