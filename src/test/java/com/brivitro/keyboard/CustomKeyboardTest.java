/*
 * Drives CustomKeyboard by calling its key listener directly, and checks the text written into an
 * EditText and the isNumber layout flag. The KeyboardView subclass captures whatever listener
 * CustomKeyboard installs. The constructor must therefore set a listener before any key is sent,
 * or keys[0] is null.
 */
package com.brivitro.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomKeyboardTest {

    /**
     * Holds the listener captured from the view. It stays null until CustomKeyboard registers one.
     */
    private final KeyboardView.OnKeyboardActionListener[] keys = new KeyboardView.OnKeyboardActionListener[1];

    @Test
    public void typesAPlateAndSwitchesLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardView view = new KeyboardView(activity, null) {
            @Override
            public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
                super.setOnKeyboardActionListener(listener);
                keys[0] = listener;
            }
        };
        EditText edit = new EditText(activity);
        CustomKeyboard keyboard = new CustomKeyboard(view, activity, edit);

        // the province layout first; a typed province switches to letters and digits
        assertFalse(keyboard.isNumber);
        keys[0].onKey('沪', null);
        assertTrue(keyboard.isNumber);
        keys[0].onKey('A', null);
        keys[0].onKey('1', null);
        assertEquals("沪A1", edit.getText().toString());

        // KEYCODE_DELETE removes the last character, turning "沪A1" into "沪A".
        keys[0].onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("沪A", edit.getText().toString());
        // -2 is Keyboard.KEYCODE_MODE_CHANGE. It is expected to return to the province layout,
        // which clears isNumber.
        keys[0].onKey(-2, null);
        assertFalse(keyboard.isNumber);
    }
}
