/*
 * Callback taking one typed value through onExecute.
 */
package br.com.cyterix.alfw.util;

public interface ValueCallback<T_ReturnType> {
	public abstract void onExecute(T_ReturnType p_value);
}
