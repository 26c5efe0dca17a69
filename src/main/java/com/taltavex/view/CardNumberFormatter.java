package com.taltavex.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into an EditText with spaces while the user types: a mobile number as
 * 3-4-4 ("138 1234 5678"), any other number in groups of four. The text, spaces included, is
 * limited to maxLength characters.
 */
public class CardNumberFormatter implements TextWatcher {

    public enum SpaceType {
        defaultType, mobilePhoneNumberType
    }

    private final EditText editText;
    private SpaceType spaceType = SpaceType.defaultType;
    private boolean formatting;
    /**
     * -1 means no digit waits to be deleted.
     */
    private int deleteDigitAt = -1;

    public CardNumberFormatter(EditText editText, int maxLength) {
        this.editText = editText;
        // Replaces every filter already on the field. maxLength counts spaces: a grouped mobile
        // number "138 1234 5678" needs 13.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    /**
     * Text already in the field is grouped again in the new style.
     */
    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
        afterTextChanged(editText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Deleting a space alone would be undone by the grouping, so the digit before it goes too.
        deleteDigitAt = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start - 1 : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below calls this watcher again; the flag stops that second pass.
        if (formatting) {
            return;
        }
        formatting = true;
        if (deleteDigitAt >= 0) {
            // Runs while formatting is true, so this edit does not start a second pass.
            s.delete(deleteDigitAt, deleteDigitAt + 1);
            deleteDigitAt = -1;
        }
        // The cursor is kept as a count of non-space characters, since inserted or removed spaces
        // shift every position after them.
        int cursor = Selection.getSelectionEnd(s);
        int digitsBeforeCursor = 0;
        for (int i = 0; i < cursor && i < s.length(); i++) {
            if (s.charAt(i) != ' ') {
                digitsBeforeCursor++;
            }
        }
        // Only spaces are removed; any other character is grouped like a digit.
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Mobile: "13812345678" gives "138 1234 5678"; default: "1234567890" gives "1234 5678
            // 90".
            if (isGroupStart(i)) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Text already grouped is left alone, so the cursor does not move.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            // The cursor stays behind the same digit it followed before the grouping.
            int position = 0;
            // Stops after the digitsBeforeCursor-th non-space character, e.g. 4 digits in "138
            // 1234" puts the cursor at 5.
            for (int seen = 0; position < s.length() && seen < digitsBeforeCursor; position++) {
                if (s.charAt(position) != ' ') {
                    seen++;
                }
            }
            Selection.setSelection(s, position);
        }
        formatting = false;
    }

    private boolean isGroupStart(int index) {
        if (spaceType == SpaceType.mobilePhoneNumberType) {
            return index == 3 || index == 7;
        }
        return index > 0 && index % 4 == 0;
    }
}
