package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

/**
 * Posted when the user chose a hospital (stored in AccountHelper).
 */
public class HospitalSetEvent {
}
