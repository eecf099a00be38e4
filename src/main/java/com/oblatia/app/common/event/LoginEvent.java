package com.oblatia.app.common.event;

import android.os.Bundle;

/**
 * Posted on the EventBus when a sign-in ends: success with the account, or failure with the
 * error text (JSON from the server, or a plain message).
 */
public class LoginEvent<T> {

    public boolean success;
    public T data;
    private Bundle extras;

    public LoginEvent(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
