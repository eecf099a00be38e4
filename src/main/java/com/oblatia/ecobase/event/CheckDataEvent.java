package com.oblatia.ecobase.event;

import com.oblatia.ecobase.data.CheckDataModel;

/**
 * The user's sign-in state, fresh from the server (fromServer) or from the local cache.
 */
public class CheckDataEvent {

    public boolean fromServer;
    public CheckDataModel checkDataModel;

    public CheckDataEvent(CheckDataModel checkDataModel) {
        this(false, checkDataModel);
    }

    public CheckDataEvent(boolean fromServer, CheckDataModel checkDataModel) {
        this.fromServer = fromServer;
        this.checkDataModel = checkDataModel;
    }
}
