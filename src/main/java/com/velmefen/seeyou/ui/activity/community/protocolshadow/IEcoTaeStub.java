package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The shop's goods statistics ("EcoTaeStub"), reached from the goods shown in the community.
 */
@ProtocolShadow("EcoTaeStub")
public interface IEcoTaeStub {
    /**
     * @param title    the page ("015" the community)
     * @param page     the position on it
     * @param context  the goods' address
     * @param position the goods' position in its row
     */
    void sendStatistics(String title, String page, String context, int position);
}
