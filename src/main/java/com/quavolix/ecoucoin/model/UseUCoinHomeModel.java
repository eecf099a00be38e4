package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the U-coin home: the banner rows, the products of that page and the user's coins.
 * The lists are never null.
 */
public class UseUCoinHomeModel implements Serializable {
    public List<UCoinLayoutModel> layout_data = new ArrayList<UCoinLayoutModel>();
    public List<UCoinProductModel> products = new ArrayList<UCoinProductModel>();
    public int page;
    public int user_currency;
}
