/*
 * A callback that receives one value of type T.
 */
package org.pridatra.comm;

//
// 回调值
//
public interface APCallbackValue<T> {
    void onReceivedValue(T value);
}
