/*
 * Serializable base for the app's data beans, with an empty, overridable initConfig hook.
 */
package com.android.jsbcmasterapp.model;

import android.content.Context;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public void initConfig(Context context){}
}
