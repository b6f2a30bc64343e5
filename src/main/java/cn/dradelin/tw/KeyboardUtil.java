/*
 * Opens and closes the soft keyboard for one name field. Closing copies the field's text into a
 * static field, so getName gives the last closed entry to any caller, even after this instance is
 * gone.
 */
package cn.dradelin.tw;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 软键盘：输入玩家游戏人物名字 **/
public class KeyboardUtil {
	private static String name = "";                            //玩家输入的名字，每条消息都新建KeyboardUtil
	private EditText editName;
	private InputMethodManager imm;

	public KeyboardUtil(Activity act, Context ctx, EditText editName) {
		this.editName = editName;
		imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void showKeyboard() {
		// Focus comes first, so the keyboard opens for this field.
		editName.requestFocus();
		imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
	}

	public void hideKeyboard() {
		name = editName.getText().toString();
		imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
	}

	public static String getName() {
		return name;
	}
}
