package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

/**
 * One row of a bottom menu.
 */
public class BottomMenuModel {

    public String title;
}
