// Stand-in for ren.solid.skinloader.base.SkinBaseDialog (Android-Skin-Loader, not served). The app's dialogs extend
// it with a theme; no skin is applied here.
package ren.solid.skinloader.base;

import android.app.Dialog;
import android.content.Context;

public class SkinBaseDialog extends Dialog {

    public SkinBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
