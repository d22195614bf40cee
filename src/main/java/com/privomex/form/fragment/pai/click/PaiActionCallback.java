/*
 * Declares a single no-argument hook that a caller invokes on completion.
 */
package com.privomex.form.fragment.pai.click;

public interface PaiActionCallback {

	void onComplete();
}
