package com.velmefen.seeyou.ui.activity.community.rank;

public class BangbangFragment {
}
