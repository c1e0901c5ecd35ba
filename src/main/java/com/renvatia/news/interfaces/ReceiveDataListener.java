/*
 * Generic callback carrying a fragment index, a request code and an untyped data object.
 */
package com.renvatia.news.interfaces;

/**
 *
 * 接收数据的监听器
 *
 */
public interface ReceiveDataListener {
    public void ReceiveData(int whichFragment, int requestCode, Object data);
}
