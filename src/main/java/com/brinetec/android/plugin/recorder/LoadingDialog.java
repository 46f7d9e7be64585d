/*
 * Builds a waiting dialog whose layout and views are looked up by resource name at runtime, so no
 * compiled R class is needed, and lets callers change the message text it shows.
 */
package com.brinetec.android.plugin.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 等待对话框，可设置提示文字
 */
public final class LoadingDialog extends Dialog {
	
	TextView loadingText;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		
		Resources mResources = context.getResources();
		String mPackageName = context.getPackageName();
		
		View view = LayoutInflater.from(context).inflate(mResources.getIdentifier("brinetec_plugin_wait_dialog", "layout", mPackageName), null);
		// Only this inner LinearLayout becomes the content view; the text view comes from the same
		// inflated tree, so setLoadingText changes what is displayed.
		LinearLayout layout = (LinearLayout) view.findViewById(mResources.getIdentifier("brinetec_waitHttpResDialog", "id", mPackageName));
		loadingText = (TextView) view.findViewById(mResources.getIdentifier("brinetec_loading_text", "id", mPackageName));
		setContentView(layout);
		
	}
	
	public final void setLoadingText(final String text) {
		loadingText.setText(text);
	}
}
