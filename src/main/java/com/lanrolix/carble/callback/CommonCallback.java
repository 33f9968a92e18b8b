/*
 * Generic one-method callback that hands a single result of type T back.
 */
package com.lanrolix.carble.callback;

public interface CommonCallback<T> {
    public void finishCallback(T data);

}
