package com.oblatia.framework.ui.listener;

/**
 * A click on the row at a position.
 */
public interface onItemClick {

    void onClick(int position);
}
