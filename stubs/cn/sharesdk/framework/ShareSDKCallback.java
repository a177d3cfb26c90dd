// Stand-in for ShareSDK's ShareSDKCallback (closed SDK, not served): an asynchronous answer.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
