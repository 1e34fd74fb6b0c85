/*
 * Base class holding the view reference that subclass callbacks deliver results to.
 */
package com.bralenor.epmanager.presenter;

import com.bralenor.epmanager.listeners.BaseGetDataInterface;

public abstract class NetBasePresenter<T extends BaseGetDataInterface<?>> {
    protected T mView;
}
