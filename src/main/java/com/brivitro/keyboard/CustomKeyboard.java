/*
 * Turns key codes from an Android KeyboardView into edits of one EditText and switches the view
 * between two key layouts. The constructor shows the first layout and installs the listener. onKey
 * then handles done, delete, the layout toggle and plain character codes at the cursor.
 * showChinese and showNumber make the view visible and force a layout, keeping isNumber in step
 * with what setKeyboard shows.
 */
package com.brivitro.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * Drives a KeyboardView for one EditText. chineseKeyboard is loaded from R.xml.chinese and numberKeyboard from
 * R.xml.symbols, and isNumber tracks which one is shown.
 */
public class CustomKeyboard {
	public boolean isNumber = false;
	public boolean isUpper = false;
	private KeyboardView mKeyboardView;
	private Keyboard chineseKeyboard;
	private Keyboard numberKeyboard;// 数字键盘
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		public void swipeUp() {
		}

		public void swipeRight() {
		}

		public void swipeLeft() {
		}

		public void swipeDown() {
		}

		public void onText(CharSequence text) {
		}

		public void onRelease(int primaryCode) {
		}

		public void onPress(int primaryCode) {
		}

		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			// Only the selection start is used, so with a range selected delete removes the char
			// before it and an insert goes in front of it without replacing the range.
			int start = editText.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DONE) {// 完成
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				if (editable != null && editable.length() > 0) {
					// At position 0 delete does nothing; with the cursor at 3 it removes the char
					// at index 2.
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 切换键盘
				// The toggle flips isNumber together with the layout so the flag always names the
				// layout on screen.
				if (isNumber) {
					isNumber = false;
					mKeyboardView.setKeyboard(chineseKeyboard);
				} else {
					isNumber = true;
					mKeyboardView.setKeyboard(numberKeyboard);
				}
			} else {
				// Any other code is inserted as one char at the cursor. After the first typed
				// character the view switches to numberKeyboard and stays there until toggled back.
				editable.insert(start, Character.toString((char) primaryCode));
				if (!isNumber) {
					isNumber = true;
					mKeyboardView.setKeyboard(numberKeyboard);
				}
			}
		}
	};
	private EditText editText;

	public CustomKeyboard(KeyboardView mKeyboardView, Context ctx, EditText editText) {
		this.editText = editText;
		chineseKeyboard = new Keyboard(ctx, R.xml.chinese);
		numberKeyboard = new Keyboard(ctx, R.xml.symbols);
		this.mKeyboardView = mKeyboardView;
		this.mKeyboardView.setKeyboard(chineseKeyboard);
		this.mKeyboardView.setEnabled(true);
		// No key preview popup is shown when a key is pressed.
		this.mKeyboardView.setPreviewEnabled(false);
		this.mKeyboardView.setOnKeyboardActionListener(listener);

	}

	public void showKeyboard() {
		int visibility = mKeyboardView.getVisibility();
		// Show accepts either hidden state, while hide below only uses INVISIBLE, so the view
		// keeps its layout space when hidden.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			mKeyboardView.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyboard() {
		int visibility = mKeyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.INVISIBLE);
		}
	}

	public void showChinese() {
		showKeyboard();
		isNumber = false;
		mKeyboardView.setKeyboard(chineseKeyboard);
	}

	public void showNumber() {
		showKeyboard();
		isNumber = true;
		mKeyboardView.setKeyboard(numberKeyboard);
	}
}
