/*
 * Downloads a file from a full URL through Retrofit, using an OkHttp client with a custom SSL
 * socket factory. FileUtils.saveFile writes it to local storage on a background thread, and
 * progress goes to an OnDownloadListener on the UI thread. When the written byte count matches the
 * reported length, install opens the package installer on the file, and a forced download also
 * finishes the calling activity. The pending call is kept in callback so cancel can stop it;
 * download must run before cancel because the field is lateinit.
 */
package com.android.jsbcmasterapp.utils.retrofit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class DownloadApiRequest{

   lateinit  var callback: Call<ResponseBody>


    fun download(context: Activity, fileUrl: String, isForce: Boolean, listener: OnDownloadListener) {
        val builder = OkHttpClient.Builder()
        // If no SSL factory is available, the download stops with a NullPointerException before
        // any request is made.
        val socketFactory = SSLSocketClient.getSSLSocketFactory(context)
                ?: throw NullPointerException()
        builder.sslSocketFactory(socketFactory)
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
        // Both limits are five seconds, and the read limit applies to each wait for data, not to
        // the whole download.
        builder.connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)

        // The base URL is only a placeholder; downloadFile uses the full @Url.
        val retrofit = Retrofit.Builder()
                .baseUrl("https://www.baidu.com")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()

       callback =  retrofit.create(ApiService::class.java).downloadFile(fileUrl)
        callback.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                // A cancelled call also ends up here, and returning early keeps a cancel from
                // being reported as a failed download.
                if (call?.isCanceled == true) return
                context.runOnUiThread(object : Runnable {
                    override fun run() {
                        // A failure is reported as complete with total -1 and current 0, the same
                        // values saveFile's error path produces once its arguments are reordered.
                        listener.onDownload(true, -1, 0)
                    }
                })
            }

            override fun onResponse(call: Call<ResponseBody>?, response: retrofit2.Response<ResponseBody>?) {
                val file = FileUtils.createFile(context, fileUrl)
               // The body stream is read on a new thread so that network and disk work stay off
               // the thread that delivered onResponse.
               Thread(object : Runnable {
                    override fun run() {
                        FileUtils.saveFile(response, file, object : HttpCallBack{
                            override fun onLoading(isComplate: Boolean, current: Long, total: Long) {
                                if (call?.isCanceled == true) return
                                context.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        // saveFile reports (current, total) but the listener takes
                                        // (total, current), so the order is swapped here; for
                                        // example, onLoading(false, 2048, 10240) becomes
                                        // onDownload(false, 10240, 2048).
                                        listener.onDownload(isComplate, total, current)
                                        // Install runs only when every reported byte was written;
                                        // an error report (total -1, current 0) never matches, and
                                        // neither does an unknown length of -1 with a positive
                                        // count.
                                        if (isComplate && total == current) {
                                            install(context, file.path)
                                            if (isForce){
                                                context.finish()
                                            }
                                        }
                                    }
                                })
                            }
                        })
                    }
                }).start()
            }
        })
    }

    fun install(context: Activity, filePath: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val file = File(filePath)
            if (Build.VERSION.SDK_INT >= 24) {
                val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }

            context.startActivity(intent)
        }catch (e: Exception){
            // Any failure to build or launch the intent is only logged, so the caller gets no
            // signal that the installer did not open.
            e.printStackTrace()
        }
    }

    fun cancel(){
        callback.cancel()
    }


    interface OnDownloadListener {
        fun onDownload(isComplate: Boolean, total: Long, current: Long)
    }
}
