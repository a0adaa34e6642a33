/*
 * Downloads an image over HTTP on a background thread, decodes it to a Bitmap, writes it as a JPEG
 * under a fixed folder on external storage and asks the media scanner to index the new file.
 * downloadAndSave drives the flow: getImage fetches the body, readStream buffers it into a byte
 * array, and saveFile writes and scans the result. Start and outcome strings are posted as what-0
 * messages to handler, which shows them as toasts with the constructor's context.
 */
package com.android.jsbcmasterapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * 通过URL获取网络图片，并保存到本地相册
 */
public class SavePicUtils {
	/**
	 * Starts and ends with a slash, so a file name can be appended to storage root plus this
	 * folder directly.
	 */
	private static String ALBUM_PATH = "/download_jsbcapp/";
	Context context;
	MediaScannerConnection msc;

	public SavePicUtils(Context context) {
		this.context = context;
	}

	/** 下载网络图片，并保存到本地相册 */
	@SuppressLint("NewApi")
	public void downloadAndSave(final Context context, final String url) {
		// Network and file I/O run off the calling thread; results reach the UI only through
		// handler.
		new Thread() {
			public void run() {
				String result = null;
				if (url != null) {
					try {
						URI uri = URI.create(url);
						// Only the URI path is used, so query and fragment never reach the file
						// name; .../img/a.png?x=1 yields a.png.
						String path = uri.getPath();
						handler.obtainMessage(0, "开始下载...").sendToTarget();
						byte[] data = getImage(url);
						if (data != null) {

							// decodeByteArray gives null for undecodable bytes; compress then
							// throws inside saveFile, and the catch below reports the download
							// failure.
							Bitmap bitmap = BitmapFactory.decodeByteArray(data,
									0, data.length);
							String name = path.substring(path
									.lastIndexOf("/") + 1);
							saveFile(context, bitmap, name);
							result = "图片保存成功！";
						} else
							result = "图片资源获取失败!";
					} catch (Exception e) {
						e.printStackTrace();
						result = "下载网络图片失败！";
					}
				} else
					result = "获取网络图片失败！";

				// Sent on every path, after the start message whenever a URL was given.
				handler.obtainMessage(0, result).sendToTarget();
			}
		}.start();
	}

	/** 获取网络图片，根据图片url和其他网络参数连接网络，最后获取图片的字节数据 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Five seconds to establish the connection.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");// 注意大小写
		InputStream inStream = conn.getInputStream();
		// Only a 200 response returns the body; any other status gives null, which downloadAndSave
		// reports as a fetch failure.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			return readStream(inStream);
		return null;
	}

	/** 读取输入流中的数据，最后将输入流数据转换为字节数组并返回。 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies 1024-byte chunks until read returns -1, so the whole stream is kept whatever its
		// length.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/** 把Bitmap以JPEG格式保存到本地相册目录，并通知媒体库扫描该文件。 */
	public void saveFile(Context context, Bitmap bm, String fileName)
			throws IOException {
		final String localfilepath;
		String storePath = Environment.getExternalStorageDirectory().toString();
		File appDir = new File(storePath + ALBUM_PATH);
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// A file with the same name is overwritten.
		File myCaptureFile = new File(storePath + ALBUM_PATH + fileName);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// Always JPEG at quality 80, while the name keeps the extension from the URL.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Logged and rethrown so downloadAndSave reports failure; finally still closes the
			// stream.
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		// 使用Android提供的MediaScanner来实时刷新SD卡，那么我们在启动相册时就能看到刚刚保存的图像了。
		try {
			// Held in a final local so the anonymous client can read it after connect returns.
			localfilepath = storePath + ALBUM_PATH + fileName;
			msc = new MediaScannerConnection(context,
					new MediaScannerConnection.MediaScannerConnectionClient() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							msc.disconnect();
						}

						@Override
						public void onMediaScannerConnected() {
							// A scan can only be requested once connected; the connection is
							// released in onScanCompleted.
							msc.scanFile(localfilepath, "image/jpeg");
						}
					});
			msc.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the instance, so it uses that thread's Looper; creating SavePicUtils on the main
	 * thread lets the worker's messages appear as toasts there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			}
			super.handleMessage(msg);
		}
	};
}
