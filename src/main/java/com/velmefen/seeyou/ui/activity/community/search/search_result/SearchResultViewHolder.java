package com.velmefen.seeyou.ui.activity.community.search.search_result;

public class SearchResultViewHolder {
}
