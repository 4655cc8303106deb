/*
 * A JSONException whose message is the given text prefixed with "Invalid JSON: ".
 */
package com.milavan.phoenix;

import androidx.annotation.NonNull;

import org.json.JSONException;

class InvalidJsonException extends JSONException {
    InvalidJsonException(@NonNull String s, @NonNull JSONException e) {
        super("Invalid JSON: " + s);
    }
}
