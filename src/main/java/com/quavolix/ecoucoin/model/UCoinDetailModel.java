package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * One line of the U-coin history: when, what for, and the coins won or spent (as the server words
 * them, e.g. "+5").
 */
public class UCoinDetailModel implements Serializable {
    public String date;
    public String remark;
    public String score;
}
