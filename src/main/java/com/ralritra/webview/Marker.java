package com.ralritra.webview;

/**
 * 标记接口，没有方法
 */
public interface Marker {
}
