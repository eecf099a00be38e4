package com.velmefen.seeyou.ui.activity.community.mytopic;

public class BatchEditBaseAdapter {
}
