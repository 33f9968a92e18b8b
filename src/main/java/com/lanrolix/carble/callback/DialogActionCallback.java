/*
 * Callback that reports a confirm carrying data of type T, or a cancel.
 */
package com.lanrolix.carble.callback;

public interface DialogActionCallback<T> {
    /**
     *  确认，返回数据
     * @param data
     */
    public void onConfirm(T data);

    /**
     * 取消
     */
    public void onCancel();
}
