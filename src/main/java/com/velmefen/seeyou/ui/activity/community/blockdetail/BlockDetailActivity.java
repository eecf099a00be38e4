package com.velmefen.seeyou.ui.activity.community.blockdetail;

public class BlockDetailActivity {
}
