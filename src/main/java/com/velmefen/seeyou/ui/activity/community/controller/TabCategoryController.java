package com.velmefen.seeyou.ui.activity.community.controller;

public class TabCategoryController {
}
