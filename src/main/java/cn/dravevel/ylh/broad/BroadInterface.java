/*
 * Callback that a close-page receiver invokes to shut its page.
 */
package cn.dravevel.ylh.broad;

public interface BroadInterface {
	void closePage();
}
