/*
 * Callback that carries one boolean, isAllChoose, whenever a select-all state changes.
 */
package com.android.jsbcmasterapp.listener;

public interface CheckAllChooseListener {
    void checkAllChoose(boolean isAllChoose);

}
