// Stand-in for ren.solid.skinloader.base.SkinBaseActivity (Android-Skin-Loader, not served). The app's
// BaseCompatActivity extends it and uses only what it inherits from AppCompatActivity; no skin is applied here.
package ren.solid.skinloader.base;

import android.support.v7.app.AppCompatActivity;

public class SkinBaseActivity extends AppCompatActivity {
}
