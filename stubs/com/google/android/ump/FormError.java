// Stand-in for the User Messaging Platform's error; no form exists here to fail.
package com.google.android.ump;

public final class FormError {
    private FormError() {}
}
