/*
 * Callback that a SharePlatfromAdapter uses to report a tapped item to the dialog.
 */
package com.android.jsbcmasterapp.view.share;

public interface SharePlatformSelectListener {
    void sharePlatformSelect(int index);
}
