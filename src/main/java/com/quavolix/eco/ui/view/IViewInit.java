package com.quavolix.eco.ui.view;

/**
 * A sale page that sets up its title bar and listeners once its views exist.
 */
public interface IViewInit {

    void initTitleBar();

    void initListeners();
}
