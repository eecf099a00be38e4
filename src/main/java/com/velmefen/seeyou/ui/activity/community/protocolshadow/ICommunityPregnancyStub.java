package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The pregnancy module's pages the community opens (the user's expectant package, to pick a
 * picture from it for a reply: the callback gets the text and the picture's address).
 */
@ProtocolShadow("CommunityPregnancyStub")
public interface ICommunityPregnancyStub {
    void jumpToMyExpectantPackage(Activity activity, Callback callback);
}
