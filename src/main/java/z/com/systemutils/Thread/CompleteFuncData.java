/*
 * One-method string callback; ShowDialog passes it an empty string on OK.
 */
package z.com.systemutils.Thread;

public interface CompleteFuncData {
	void success(String result);
}
