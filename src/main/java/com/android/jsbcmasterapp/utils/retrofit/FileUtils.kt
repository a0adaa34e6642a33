/*
 * Stores a downloaded body on disk. createFile picks a target path from the URL's last segment,
 * and saveFile copies a Retrofit response into that file while reporting progress through
 * HttpCallBack.onLoading as (complete, current, total).
 */
package com.android.jsbcmasterapp.utils.retrofit

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

import retrofit2.Response

class FileUtils {

    companion object {

        fun createFile(context: Context, fileUrl: String): File {

            val state = Environment.getExternalStorageState()
            val fileName = fileUrl.substring(fileUrl.lastIndexOf("/"))
            return if (state == Environment.MEDIA_MOUNTED) {     //判断sd卡是否准备好

                // getExternalFilesDir can return null, and in that case the internal cache
                // directory is used instead.
                File((context.getExternalFilesDir(null)?.absolutePath ?: context.cacheDir.absolutePath) + fileName)

            } else {
                File(context.cacheDir.absolutePath + fileName)

            }
        }


        fun saveFile(response: Response<ResponseBody>?, file: File, httpCallBack: HttpCallBack) {
            // Retrofit leaves body null for non-2xx responses, so HTTP errors also end up here as
            // a failed report with current 0 and total -1.
            if (response == null || response.body() == null){
                httpCallBack.onLoading(true, 0, -1)
                return
            }



            var inputStream: InputStream? = null
            var fos : FileOutputStream? = null
            try {
                // contentLength is -1 when the server sends no length, so callers may see total -1
                // while current keeps growing.
                val total = response.body()!!.contentLength()
                inputStream = response.body()!!.byteStream()
                fos = FileOutputStream(file)
                var current: Long = 0
                val byte = ByteArray(1024)
                var read: Int = inputStream!!.read(byte)
                while ((read != -1)){
                    fos!!.write(byte, 0, read)
                    current += read
                    // Progress is reported after each chunk of up to 1024 bytes, with current
                    // being the running byte count.
                    httpCallBack.onLoading(false, current, total)
                    read = inputStream!!.read(byte)
                }
                httpCallBack.onLoading(true, current, total)
            }catch (e: Exception){
                // A read or write error sends the same failure values as a missing body, and any
                // bytes already written stay in the file.
                httpCallBack.onLoading(true, 0, -1)
            }finally{
                // Close errors are ignored so they cannot replace the result already reported.
                try {
                    if (fos != null){
                        fos!!.close()
                    }
                    if (inputStream != null){
                        inputStream!!.close()
                    }
                }catch (e: Exception){
                }
            }


        }

    }

}
