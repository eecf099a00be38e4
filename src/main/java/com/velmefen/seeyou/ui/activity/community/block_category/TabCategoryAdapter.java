package com.velmefen.seeyou.ui.activity.community.block_category;

public class TabCategoryAdapter {
}
