/*
 * Fixed integer values shared by community code: a forum id, a page size and a source id.
 */
package com.velmefen.seeyou.ui.activity.community.common;

public class Constants {
    public static final int FORUM_ID = 431;
    public static final int PAGE_SIZE = 20;
    public static final int SOURCE_ID = 13000404;
}
