/*
 * Uploads a local file to an OSS bucket or downloads an object to a local path, both
 * asynchronously through the OSSClient handed to init. init must come first: until then each call
 * only logs and returns, and the FileComplete never hears back. The caller's FileComplete names
 * the local file and also receives the result: the object's public URL after an upload, or the
 * local path after a download.
 */
package cn.cocos.aliosssdk;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Moves files between the device and Aliyun OSS. Failures are only logged. */
public class AliOSSHelper {
	private static final String TAG = "ThirdSdkHelper";
	private static final AliOSSHelper instance = new AliOSSHelper();
	/**
	 * Null until init; it is also read inside the upload callback to build the URL.
	 */
	private OSSClient oss;

	public interface FileComplete {
		void onSuccess(String result);

		String getPath();
	}

	/** Completes an OSS request on the SDK's thread; a failure is logged. */
	private abstract static class Done<R extends OSSRequest, T extends OSSResult> implements OSSCompletedCallback<R, T> {
		@Override
		public void onFailure(R request, ClientException clientException, ServiceException serviceException) {
			// Either exception may be null; the client one is logged when present, else the
			// service one.
			Log.e(TAG, "alioss失败", clientException != null ? clientException : serviceException);
		}
	}

	public static AliOSSHelper getInstance() {
		return instance;
	}

	public void init(OSSClient oss) {
		this.oss = oss;
	}

	private boolean ready() {
		if (oss == null) {
			Log.e(TAG, "alioss未初始化");
		}
		return oss != null;
	}

	public void putFile(final String bucket, final String key, final FileComplete complete) {
		if (!ready()) {
			return;
		}
		oss.asyncPutObject(new PutObjectRequest(bucket, key, complete.getPath()), new Done<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// The URL is built from bucket and key, not taken from the result.
				complete.onSuccess(oss.presignPublicObjectURL(bucket, key));
			}
		});
	}

	public void downLoadFile(String bucket, String key, final FileComplete complete) {
		if (!ready()) {
			return;
		}
		oss.asyncGetObject(new GetObjectRequest(bucket, key), new Done<GetObjectRequest, GetObjectResult>() {
			@Override
			public void onSuccess(GetObjectRequest request, GetObjectResult result) {
				try {
					// REPLACE_EXISTING lets a repeat download overwrite the file; a missing parent
					// folder or any other IOException is logged below and onSuccess is skipped.
					Files.copy(result.getObjectContent(), Paths.get(complete.getPath()), StandardCopyOption.REPLACE_EXISTING);
					complete.onSuccess(complete.getPath());
				} catch (IOException e) {
					Log.e(TAG, "alioss下载写文件失败", e);
				}
			}
		});
	}
}
