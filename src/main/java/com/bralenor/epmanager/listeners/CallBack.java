/*
 * Parameterless callback interface with one method, clickCallBack.
 */
package com.bralenor.epmanager.listeners;

public interface CallBack {
    void clickCallBack();
}
