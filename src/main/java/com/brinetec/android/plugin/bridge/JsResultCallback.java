/*
 * Receives the stringified result a page function sends back for one exejsMethod call.
 */
package com.brinetec.android.plugin.bridge;

public abstract interface JsResultCallback
{
  public abstract void onResult(String paramString);
}
