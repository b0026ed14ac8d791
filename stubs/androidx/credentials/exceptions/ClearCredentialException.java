// Stand-in for AndroidX Credential Manager's clear error; the stand-in's clear never fails.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    private ClearCredentialException() {}
}
