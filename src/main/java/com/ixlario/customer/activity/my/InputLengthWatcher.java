/*
 * Keeps InputActivity's text field within maxLength and tints the right title text according to
 * whether anything has been typed.
 */
package com.ixlario.customer.activity.my;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

class InputLengthWatcher implements TextWatcher {
	final InputActivity activity;

	InputLengthWatcher(InputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Uses one color when the field has text and another when it is empty.
		if (s.toString().length() > 0) {
			activity.tvRight.setTextColor(Color.parseColor("#ffff0000"));
		} else {
			activity.tvRight.setTextColor(Color.parseColor("#88ff0000"));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
		Editable editable = activity.edtInput.getText();
		int len = editable.length();
		// Example: with maxLength 5, pasting into "abc" so that it reads "abcdefg" with the cursor
		// at 7 cuts it to "abcde" and moves the cursor to 5. setText calls this watcher again, but
		// the length then equals maxLength, so no further cut happens.
		if (len > activity.maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, activity.maxLength);
			activity.edtInput.setText(newStr);
			editable = activity.edtInput.getText();

			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
			activity.showToast("最大输入120个字符！", Toast.LENGTH_SHORT);
		}

	}
}
