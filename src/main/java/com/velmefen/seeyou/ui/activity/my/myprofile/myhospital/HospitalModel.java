package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import java.io.Serializable;

/**
 * A hospital of a city (/gethospitals).
 */
public class HospitalModel implements Serializable {
    public int id;
    public String name;
}
