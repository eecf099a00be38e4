/*
 * Describes one splash screen entry: id, name, time window, show limits and a redirect target. Its
 * image is reached through picture.android.android_all.
 */
package com.oblatia.youzijie.data;

public class SplashScreenModel{

    public String id;     // 启动页标识

    public String name;   // 名称

    public SplashScreenPic picture; // 图片见这个

    public String start_at;  // 开始时间
    public String end_at;    // 结束时间

    public int show_times;  // 显示次数

    public int show_role; // 显示角色

    public String link_type;  // 跳转类型

    public String link_value; // 跳转路径

    public String redirect_url; // 跳转地址

    public class SplashScreenPic {
        public AndroidPic android;
    }

    public class AndroidPic {
        public String android_all;
    }

}
