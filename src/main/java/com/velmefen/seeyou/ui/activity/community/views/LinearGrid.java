package com.velmefen.seeyou.ui.activity.community.views;

public class LinearGrid {
}
