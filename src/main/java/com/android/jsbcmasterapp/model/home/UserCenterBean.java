/*
 * Holds two integer lists, row and column, with no logic or defaults.
 */
package com.android.jsbcmasterapp.model.home;

import java.util.ArrayList;

public class UserCenterBean {
    public ArrayList<Integer> row;
    public ArrayList<Integer> column;
}
