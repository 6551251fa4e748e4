/*
 * Receives the response text of a finished AsynPostFiles upload.
 */
package z.com.systemutils.Thread;

public interface UploadImageListener {
	void uploadImageSuccess(String response);
}
