package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApi;
import com.blueware.agent.android.util.performance.PelrovoWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WTWebViewClient extends WebViewClient {

  /**
   * Host app's client; while it is null, every forwarded callback falls back to the superclass.
   */
  private WebViewClient delegate;
  /**
   * Used only to reach the AssetManager in openAsset.
   */
  protected Context context;
  private OnPageLoadedCallback pageLoadedCallback = null;
  /**
   * Built on the first page start or finish from an adapter around that view, then reused, so
   * later events go to the API created for the first view seen.
   */
  private PelrovoWebViewClientApi api;
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
	  // Whichever of onPageStarted or onPageFinished runs first creates the API; a fresh adapter
	  // is still wrapped around the view for each event.
	  if(api == null)
		  api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view)); 
	  api.onPageStarted(WebViewAdapterFactory.newWebViewAdapter(view), url, favicon);
	  
	  if (delegate != null)
		  delegate.onPageStarted(view, url, favicon);
	  else
		  super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public void onPageFinished(WebView view, String url) {
	  if(api == null)
		  api = PelrovoWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
	  api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
	  if (delegate != null)
		  delegate.onPageFinished(view, url);
	  else
		  super.onPageFinished(view, url);
	  // The callback runs last, after the delegate or superclass has handled the finish, and
	  // receives this client as its third argument.
	  if (pageLoadedCallback != null)
		  pageLoadedCallback.onPageLoaded(view, url, this);
  }

  public WTWebViewClient (Context context) {
    this.context = context;
  }

  public void setDelegate (WebViewClient delegate) {
    this.delegate = delegate;
  }
  
  public void setOnPageLoadedCallback(OnPageLoadedCallback cb) {
    pageLoadedCallback = cb;
  }

  /**
   * Matched against request URLs here and removed from the URL in openAsset to get the
   * asset-relative path.
   */
  final String assetPrefix = "file:///android_asset/";

  @Override @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Deprecated
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    // Local assets with query parameters are served directly from the asset manager.
    if (url.startsWith(assetPrefix) && url.contains("?")){
      // A null stream means the asset could not be opened, and the request falls through to the
      // delegate or superclass below.
      InputStream data = openAsset(url);
      if (data != null) {
        // The type is guessed from the name with the query cut off, so page.html?x=1 is looked up
        // as page.html; the stream is sniffed only when the name gives no type.
        String mime = URLConnection.guessContentTypeFromName(url.substring(0,url.indexOf("?")));
        if (mime == null) {
          try {
            mime = URLConnection.guessContentTypeFromStream(data);
          } catch (IOException e) {
            OptLogger.e("Error getting data from " + url , e);
          }
        }
        if (mime == null) {
          mime = "text/html"; // fall back to html when no type could be determined
        }
        // No encoding is passed, only the MIME type and the open stream.
        return new WebResourceResponse(mime, null, data);
      }
    }
    // Otherwise continue with the delegate, if one exists.
    if( delegate != null )
      return delegate.shouldInterceptRequest(view, url);
    else
      return super.shouldInterceptRequest(view,url);
  }
  
  private InputStream openAsset(String url) {
    InputStream data = null;
    String localpath = url.replaceFirst(assetPrefix, "");
    try {
    	data = context.getAssets().open(Uri.parse(localpath).getPath(), AssetManager.ACCESS_STREAMING);
    } catch (IOException e) {
      OptLogger.e("Error getting data from " + url , e);
    }
    return data;
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    if (url.startsWith("wtdc://")) {
      try{
        sendJsEvent(url.substring(url.indexOf("?")+1), WTDataCollector.getInstance());
      }
      catch( Exception e ){
        OptLogger.e("Error parsing JSON from embedded webview: " + url + " " + e);
      }
    } else if (delegate != null)
      delegate.onLoadResource(view, url);
    else
      super.onLoadResource(view, url);
  }

  /**
   * Decodes a URL-encoded JSON array of the form [method, [args...]] and forwards it to the collector.
   */
  public static void sendJsEvent (String jsonEvent, WTDataCollector wt) throws JSONException, UnsupportedEncodingException {
    // Example: %5B%22onScreenView%22%2C%5B...%5D%5D decodes to ["onScreenView",[...]]; element 0
    // selects the collector method and element 1 holds its positional arguments.
    JSONArray event = JSONArrayInstrumentation.init(URLDecoder.decode(jsonEvent, "UTF-8"));
    String method = event.getString(0);
    JSONArray args = event.getJSONArray(1);
    // Each case reads arguments by fixed position. Missing or JSON null slots become null through
    // the read helpers, while a map or array slot holding another type makes getJSONObject or
    // getJSONArray throw JSONException to the caller.
    switch (method) {
      case "onApplicationStart":
        wt.onApplicationStart(readString(args, 0), readMap(args, 1));
        break;
      case "onApplicationError":
        wt.onApplicationError(readString(args, 0), readMap(args, 1));
        break;
      case "onApplicationTerminate":
        wt.onApplicationTerminate(readString(args, 0), readMap(args, 1));
        break;
      case "onActivityStart":
        wt.onActivityStart(readString(args, 0), readMap(args, 1));
        break;
      case "onActivityEnd":
        wt.onActivityEnd(readString(args, 0), readMap(args, 1));
        break;
      case "onAdClickEvent":
        wt.onAdClickEvent(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readString(args, 4));
        break;
      case "onAdImpressionEvent":
        wt.onAdImpressionEvent(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readStringArray(args, 4));
        break;
      case "onButtonClick":
        wt.onButtonClick(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3));
        break;
      case "onConversionEvent":
        wt.onConversionEvent(
          readString(args, 0),
          readString(args, 1),
          readString(args, 2),
          readMap(args, 3),
          readString(args, 4),
          readString(args, 5)
        );
        break;
      case "onCustomEvent":
        // Only custom events pass their map through prepareCustomData before it reaches the
        // collector.
        wt.onCustomEvent(readString(args, 0), readString(args, 1), WTOptStringUtils.prepareCustomData(readMap(args, 2)));
        break;
      case "onMediaEvent":
        wt.onMediaEvent(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readString(args, 4), readString(args, 5), readString(args, 6), readString(args, 7));
        break;
      case "onProductView":
        wt.onProductView(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readString(args, 4), readString(args, 5), readString(args, 6));
        break;
      case "onScreenView":
        wt.onScreenView(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readString(args, 4));
        break;
      case "onSearchEvent":
        wt.onSearchEvent(readString(args, 0), readString(args, 1), readString(args, 2), readMap(args, 3), readString(args, 4), readString(args, 5));
        break;
      // An unknown method name is logged rather than thrown.
      default:
        OptLogger.e("Unrecognized event method: " + method);
    }
  }

  /**
   * Returns null, not an empty map, when the slot is missing or JSON null. Each value is stored as
   * its toString form, so a number 3 becomes "3" and a nested object becomes its JSON text.
   */
  private static Map<String, String> readMap( JSONArray array, int idx ) throws JSONException {
    Map<String, String> m = null;
    if( !array.isNull(idx) ){
      JSONObject obj = array.getJSONObject(idx);
      m = new HashMap<>();
      Iterator<String> keys = obj.keys();
      while(keys.hasNext()) {
        String key = keys.next();
        String val = obj.get(key).toString();
        m.put(key, val);
      }
    }
    return m;
  }

  private static String readString( JSONArray array, int idx ) throws JSONException {
    return array.isNull(idx) ? null : array.getString(idx);
  }

  /**
   * Null when the slot is missing or JSON null; JSON null entries inside the inner array stay null
   * in the result.
   */
  private static String[] readStringArray( JSONArray array, int idx ) throws JSONException {
    String[] ret = null;
    if( !array.isNull(idx) ){
      JSONArray inner = array.getJSONArray(idx);
      ret = new String[inner.length()];
      for( int i = 0; i < inner.length(); i++ )
        ret[i] = readString(inner, i);
    }
    return ret;
  }

  /**
   * This and every callback below only forward: the delegate's result is used when one is set,
   * otherwise the base WebViewClient behaviour applies.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return (delegate != null)
      ? delegate.shouldOverrideUrlLoading(view, url)
      : super.shouldOverrideUrlLoading(view, url);
  }

  @Deprecated
  public void onTooManyRedirects(WebView view, Message cancelMsg,
      Message continueMsg) {
    if (delegate != null)
      delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    else
      super.onTooManyRedirects(view, cancelMsg, continueMsg);
  }

  @Deprecated
  public void onReceivedError(WebView view, int errorCode,
      String description, String failingUrl) {
    if (delegate != null)
      delegate.onReceivedError(view, errorCode, description, failingUrl);
    else
      super.onReceivedError(view, errorCode, description, failingUrl);
  }

  public void onFormResubmission(WebView view, Message dontResend,
      Message resend) {
    if (delegate != null)
      delegate.onFormResubmission(view, dontResend, resend);
    else
      super.onFormResubmission(view, dontResend, resend);
  }

  public void doUpdateVisitedHistory(WebView view, String url,
      boolean isReload) {
    if (delegate != null)
      delegate.doUpdateVisitedHistory(view, url, isReload);
    else
      super.doUpdateVisitedHistory(view, url, isReload);
  }

  public void onReceivedSslError(WebView view, SslErrorHandler handler,
      SslError error) {
    if (delegate != null)
      delegate.onReceivedSslError(view, handler, error);
    else
      super.onReceivedSslError(view, handler, error);
  }

  public void onReceivedHttpAuthRequest(WebView view,
      HttpAuthHandler handler, String host, String realm) {
    if (delegate != null)
      delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    else
      super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    if (delegate != null)
      return delegate.shouldOverrideKeyEvent(view, event);
    else
      return super.shouldOverrideKeyEvent(view, event);
  }

  @Deprecated
  public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    if (delegate != null)
      delegate.onUnhandledKeyEvent(view, event);
    else
      super.onUnhandledKeyEvent(view, event);
  }

  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    if (delegate != null)
      delegate.onScaleChanged(view, oldScale, newScale);
    else
      super.onScaleChanged(view, oldScale, newScale);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  public void onReceivedLoginRequest(WebView view, String realm,
      String account, String args) {
    if (delegate != null)
      delegate.onReceivedLoginRequest(view, realm, account, args);
    else
      super.onReceivedLoginRequest(view, realm, account, args);
  }
  
  public interface OnPageLoadedCallback {
    public void onPageLoaded(WebView view, String url, WTWebViewClient wtwebviewclient);
  }
}
