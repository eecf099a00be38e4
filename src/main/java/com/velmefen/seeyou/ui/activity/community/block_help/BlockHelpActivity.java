package com.velmefen.seeyou.ui.activity.community.block_help;

public class BlockHelpActivity {
}
