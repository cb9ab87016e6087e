/*
 * ValueCallback plus an argument-free onCancel method.
 */
package br.com.cyterix.alfw.util;

public interface ValueCallbackWithCancel<T_ReturnType> extends ValueCallback<T_ReturnType> {
	public void onCancel();
}
