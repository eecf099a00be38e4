package com.oblatia.youzijie.community;

public class CommunityManager {
}
