/*
 * Builds an in-memory PKCS12 key store holding one trusted certificate read from the app's assets.
 * SSLSocketClient uses it to set up trust, and any failure gives null instead of an exception.
 */
package com.android.jsbcmasterapp.utils.retrofit.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class KeyStoreUtil {
    public static KeyStore getKeyStore(Context context){
        AssetManager assets = context.getAssets();
        InputStream inStream = null;
        KeyStore ks = null;
        try {
            // 从assets读取证书
            inStream = assets.open("https.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cer = cf.generateCertificate(inStream);
            // Needs a security provider registered as "BC"; without one, getInstance throws and
            // the method returns null.
            ks = KeyStore.getInstance("PKCS12","BC");
            // Loading with a null stream creates an empty store, which must happen before
            // setCertificateEntry can add an entry.
            ks.load(null, null);
            ks.setCertificateEntry("trust", cer);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null, since every failure while reading or parsing the
            // certificate ends here.
            return null;
        }finally {
            try {
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ks;
    }
}
