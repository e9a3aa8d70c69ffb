/*
 * TextWatcher that keeps an EditText holding a money amount: at most two decimals, one dot, and no
 * leading zero before a digit. All the work is in onTextChanged, which rewrites the field with
 * setText and then moves the cursor explicitly. When the watcher is attached to the same EditText,
 * each setText calls it again, so the later checks also run on the corrected text.
 */
package com.ixnerix.yst.weight

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MoneyTextWatcher (et: EditText):TextWatcher{
    private var decimalPlaces = 2    //小数的位数
    private var editText: EditText = et

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // 删除“.”后面超过2位后的数据
        var str = s.toString()
        if (str.contains(".")) {
            // Trimming happens only when there is exactly one dot. For example, "12.345" has three
            // digits after the dot and becomes "12.34".
            if (str.length - 1 - str.indexOf(".") > decimalPlaces
                && str.indexOf(".") == str.lastIndexOf(".")) {
                str = str.subSequence(0, str.indexOf(".") + decimalPlaces + 1).toString()
                editText.setText(str)
                editText.setSelection(str.length)
            }
        }
        // 如果"."在起始位置,则起始位置自动补0
        if (str.trim().startsWith(".")) {
            // For example, ".5" becomes "0.5", and selection 2 puts the cursor just after "0.".
            str = "0$str"
            editText.setText(str)
            editText.setSelection(2)
        }

        // 如果起始位置为0 ,且第二位跟的不是".",则无法后续输入
        if (str.startsWith("0")
            && str.trim().length > 1) {
            // For example, "05" is cut back to "0". The return skips the dot check, because the
            // text is now one character.
            if (str.substring(1, 2) != ".") {
                editText.setText(str.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }
        //限制只能输入一个小数点
        if (str.contains(".")) {
            if (str.lastIndexOf(".")!=str.indexOf(".")){
                // The newly typed dot is dropped, e.g. "1.2." becomes "1.2".
                var dot = str.lastIndexOf(".", start + count - 1)
                // start + count - 1 is the last index of the inserted text. If the nearest dot at
                // or before it lies before start, no dot was typed in this change, so the last dot
                // in the string is removed.
                if (dot < start) dot = str.lastIndexOf(".")
                str = str.removeRange(dot, dot + 1)
                editText.setText(str)
                editText.setSelection(str.length)
            }
        }
    }

}
