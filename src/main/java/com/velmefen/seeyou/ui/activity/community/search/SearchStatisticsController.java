package com.velmefen.seeyou.ui.activity.community.search;

public class SearchStatisticsController {
}
