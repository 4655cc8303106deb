/*
 * Names eight keyboard view variants as string keys, such as phone input, shelf, no-shelf,
 * checkout and OCR-result keyboards; the interface holds only these constants.
 */
package com.milavan.station.foundation.keyboard.constants;

public interface KeyboardViewConstant {
   String PHONE_INPUT_KEYBOARD = "phoneInputKeyboard";
   String NO_SHELF_KEYBOARD = "noShelfKeyboard";
   String SHELF_KEYBOARD = "shelfKeyboard";
   String CHECK_OUT_KEYBOARD = "checkoutKeyboard";
   String NORMAL_KEYBOARD = "normalKeyboard";
   String NORMAL_KEYBOARD_SYSTEM_KEYBOARD = "normalKeyboardSupportSystemKeyboard";
   String COMPANY_EXPRESS_KEYBOARD = "company_express_keyboard";
   String SHOW_OCR_RESULT_KEYBOARD = "showOcrResultKeyboard";
}
