package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

/**
 * How the hospital list shows: isSameCity offers "change city" in the title bar; fromCircle keeps
 * the list open after the choice until the hospital's circle is joined.
 */
public class HospitalUiConfig {
    public boolean isSameCity;
    public boolean fromCircle;
}
