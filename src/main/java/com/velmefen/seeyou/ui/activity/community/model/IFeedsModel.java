package com.velmefen.seeyou.ui.activity.community.model;

/**
 * A feed item that can be marked read.
 */
public interface IFeedsModel {
    int getTopicId();

    int getType();

    void setHasRead(boolean hasRead);
}
