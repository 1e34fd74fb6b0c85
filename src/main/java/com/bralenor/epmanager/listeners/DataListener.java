/*
 * Request callback: reply text on success, or the failure with text.
 */
package com.bralenor.epmanager.listeners;

public interface DataListener<T> {

    void onComplete(T t);

    void  Error(Throwable throwable, T t);
}
