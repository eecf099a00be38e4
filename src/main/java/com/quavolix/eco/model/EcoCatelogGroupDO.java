package com.quavolix.eco.model;

import java.io.Serializable;

/**
 * A catalog group of the left menu: its id, name and icon.
 */
public class EcoCatelogGroupDO implements Serializable {
    private long id;
    private String name;
    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
