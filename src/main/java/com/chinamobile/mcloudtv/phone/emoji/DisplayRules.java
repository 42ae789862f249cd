package com.chinamobile.mcloudtv.phone.emoji;

import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set of the comment panel and its rules: the keys laid out in pages of 28 cells, the
 * last cell of each page being the delete key; backspace deletes one character (a whole emoji)
 * before the cursor.
 */
public final class DisplayRules {
    private static final int PAGE_SIZE = 28;
    /**
     * This single instance is the delete key. Its empty value is what isDeleteEmojicon also
     * accepts from other instances.
     */
    private static final Emojicon DELETE = new Emojicon("");
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A,
            0x1F61C, 0x1F61D, 0x1F61E, 0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628,
            0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F635, 0x1F637,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F389, 0x1F381, 0x1F339, 0x2764, 0x1F494
    };

    private DisplayRules() {
    }

    public static List<Emojicon> getAllByType() {
        List<Emojicon> list = new ArrayList<>();
        for (int codePoint : CODE_POINTS) {
            // Once a page holds 27 cells, the delete key takes cell 28 before the next emoji. With
            // 50 emoji: 27 + delete, then 23 + the closing delete from the end of the loop, 52
            // cells in all.
            if (list.size() % PAGE_SIZE == PAGE_SIZE - 1) {
                list.add(DELETE);
            }
            list.add(new Emojicon(new String(Character.toChars(codePoint))));
        }
        list.add(DELETE);
        return list;
    }

    public static boolean isDeleteEmojicon(Emojicon emojicon) {
        // The identity test covers the shared DELETE. The empty-value test covers any other
        // Emojicon built with "".
        return emojicon == DELETE || (emojicon != null && emojicon.getValue().isEmpty());
    }

    public static void backspace(EditText editText) {
        // A null editor is ignored.
        if (editText == null) {
            return;
        }
        // A down/up pair of the DEL key lets the editor delete as a hardware backspace would. This
        // removes a two-char emoji in one step instead of leaving half of it.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
