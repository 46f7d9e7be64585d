/*
 * Bottom popup keypad built from the layout "brinetec_plugin_keyboard", with every view looked up
 * by name. The digit and X keys append their label to entry, delete removes the last character,
 * and confirm checks the minimum length. The entry is then passed to the page callback through the
 * bridge, either as typed or, when encrypt is set, after a round trip through bridge.des with
 * encFlag 1. Subclasses change only the title, the flags and the display override.
 */
package com.brinetec.android.plugin.recorder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 输入键盘，密码键盘和卡号键盘也用它
 */
public class InputKeyboard extends PopupWindow implements OnClickListener {

	private final Context context;

	private final int minlen;

	private final int maxlen;

	private final boolean formatFlag;

	private final String callbackName;

	private final JsBridge bridge;

	private final TextView entryText;

	private final View deleteKey;

	private final View confirmKey;

	/**
	 * Holds the raw characters without spaces; only display adds grouping or masking for the
	 * screen.
	 */
	private final StringBuilder entry;

	/** The password and card keyboards hand over the entry encrypted */
	boolean encrypt;

	public InputKeyboard(Context context, String title, int minlen, int maxlen, String defaultVal, boolean hideX,
			boolean formatFlag, String callbackName, JsBridge bridge) {
		super(inflate(context, "brinetec_plugin_keyboard"), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.minlen = minlen;
		this.maxlen = maxlen;
		this.formatFlag = formatFlag;
		this.callbackName = callbackName;
		this.bridge = bridge;
		View view = getContentView();
		((TextView) find(view, "brinetec_key_title")).setText(title);
		entryText = (TextView) find(view, "brinetec_key_entry");
		// The digit keys are found by the ids brinetec_key_0 to brinetec_key_9.
		for (int i = 0; i < 10; i++) {
			find(view, "brinetec_key_" + i).setOnClickListener(this);
		}
		View xKey = find(view, "brinetec_key_x");
		xKey.setOnClickListener(this);
		// The card and password keypads pass hideX true, so they offer digits only.
		xKey.setVisibility(hideX ? View.GONE : View.VISIBLE);
		deleteKey = find(view, "brinetec_key_delete");
		deleteKey.setOnClickListener(this);
		confirmKey = find(view, "brinetec_key_confirm");
		confirmKey.setOnClickListener(this);
		// Spaces are removed from the default so that display's grouping does not double them; for
		// example, "6222 0201" becomes "62220201".
		entry = new StringBuilder(defaultVal == null ? "" : defaultVal.replace(" ", ""));
		// display is called during this constructor, so a subclass override runs before the
		// subclass's own fields are set; PasswordKeyboard's override reads no fields.
		entryText.setText(display(entry.toString()));
	}

	static View inflate(Context context, String layout) {
		// When no layout has this name, getIdentifier returns 0 and inflate then throws a resource
		// exception.
		return LayoutInflater.from(context).inflate(
				context.getResources().getIdentifier(layout, "layout", context.getPackageName()), null);
	}

	static View find(View view, String id) {
		Context context = view.getContext();
		// findViewById returns null when the id name is not defined in this layout.
		return view.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** The entry as shown: in groups of four with formatFlag */
	String display(String value) {
		// Adds a space after every four characters that are followed by another one. For example,
		// "123456789" becomes "1234 5678 9", and "12345678" becomes "1234 5678" with no trailing
		// space, because the lookahead needs a following character.
		return formatFlag ? value.replaceAll("(.{4})(?=.)", "$1 ") : value;
	}

	@Override
	public void onClick(View v) {
		if (v == confirmKey) {
			confirm();
			return;
		}
		if (v == deleteKey) {
			// Delete on an empty entry does nothing.
			if (entry.length() > 0) {
				entry.deleteCharAt(entry.length() - 1);
			}
		} else if (entry.length() < maxlen) {
			entry.append(((TextView) v).getText());
		}
		entryText.setText(display(entry.toString()));
	}

	private void confirm() {
		// The check is on the raw entry; with minlen 6 and five digits a toast is shown and the
		// panel stays open.
		if (entry.length() < minlen) {
			Toast.makeText(context, "请至少输入" + minlen + "位", Toast.LENGTH_SHORT).show();
			return;
		}
		// The panel is closed before the result goes out, so the page gets exactly one callback,
		// with code 0 or 1.
		dismiss();
		if (!encrypt) {
			bridge.exeJsMethodFromFuncs(callbackName, 0, "输入成功", entry.toString());
			return;
		}
		// Encrypted as des does with encFlag 1
		try {
			// Builds the same {"pw":...,"encFlag":1} request the page would send to des and takes
			// data from its JSON answer.
			JSONObject result = new JSONObject(bridge.des(new JSONObject().put("pw", entry.toString()).put("encFlag", 1).toString()));
			if (result.getInt("errCode") == 0) {
				bridge.exeJsMethodFromFuncs(callbackName, 0, "加密成功", result.getString("data"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when des answers with a non-zero errCode or when parsing or encryption throws.
		bridge.exeJsMethodFromFuncs(callbackName, 1, "加密失败");
	}
}
