package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The parameters of a "/reactnative" link: the React Native module it opens.
 */
public class ReactModel implements Serializable {
    public String moduleName;
}
