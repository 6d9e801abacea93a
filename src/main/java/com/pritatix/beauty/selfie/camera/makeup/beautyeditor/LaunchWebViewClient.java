/*
 * Declares a WebViewClient subclass that keeps all default WebView behaviour.
 */
package com.pritatix.beauty.selfie.camera.makeup.beautyeditor;

import android.webkit.WebViewClient;

class LaunchWebViewClient extends WebViewClient {

}
