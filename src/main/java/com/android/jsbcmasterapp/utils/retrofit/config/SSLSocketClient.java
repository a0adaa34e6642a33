/*
 * Produces the TLS socket factory and the hostname verifier for HTTPS calls. The factory builds a
 * TLS context whose trust managers come from a default-algorithm TrustManagerFactory initialised
 * with the key store obtained from KeyStoreUtil. Every failure along that path is swallowed and
 * reported as a null factory. The verifier passes each check to the platform default verifier.
 */
package com.android.jsbcmasterapp.utils.retrofit.config;

import android.content.Context;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {

   
    //获取SSLSocketFactory
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        try {
            TrustManager[] tmArr = new TrustManager[] { new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                @Override
                public void checkClientTrusted(X509Certificate[] arg0,
                                               String arg1) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] arg0,
                                               String arg1) throws CertificateException {
                }
            } };
            // If getKeyStore returns null, the next call throws, the catch below swallows it, and
            // the method returns null.
            KeyStore ks = KeyStoreUtil.getKeyStore(context);
            ks.load(null,null);

            // 定义SSLContext的实例sslContext, 参数代表安全套接字协议(Secure Socket Protocol)
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认算法，来获取TrustManagerFactory的实例tmf
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers produced here are the ones later installed into sslContext, so
            // they decide which server certificates the handshake accepts.
            tmf.init(ks); // init(KeyStore ks),使用服务端证书初始化此TrustManagerFactory实例tmf

            KeyManagerFactory vKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            //使用KeyStore对象ks初始化本对象
            vKeyManagerFactory.init(ks, null);
            // Only the trust managers from tmf are passed in. A fresh SecureRandom supplies the
            // randomness for the handshake.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }
        // Reached only when a step above threw; callers get null and must check for it before
        // installing the factory.
        return null;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                // Looks up the platform default on every call and returns its verdict unchanged,
                // so host name checks behave as they do for plain HttpsURLConnection.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
            }
        };
    }


}
