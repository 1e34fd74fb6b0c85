/*
 * Single view callback; the presenters pass parsed replies cast to T.
 */
package com.bralenor.epmanager.listeners;

public interface BaseGetDataInterface<T> {
    void fetchedData(T t);
}
