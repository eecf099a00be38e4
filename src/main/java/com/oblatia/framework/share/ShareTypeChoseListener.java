package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Called when the user picks a platform in a share list; returns what to share there.
 */
public interface ShareTypeChoseListener {
    BaseShareInfo onChoose(ShareType type, BaseShareInfo data);
}
