/*
 * Serializable holder for one global id; its setter returns this for chaining.
 */
package com.android.jsbcmasterapp.model;

import java.io.Serializable;

public class ExtendBean implements Serializable {

    public String globalId;

    public ExtendBean setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }
}
