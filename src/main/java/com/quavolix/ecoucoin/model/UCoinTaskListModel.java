package com.quavolix.ecoucoin.model;

import java.io.Serializable;
import java.util.List;

/**
 * The U-coin tasks with the user's coin balance.
 */
public class UCoinTaskListModel implements Serializable {
    public List<UCoinTaskModel> tasks;
    public int user_currency;
}
