// Stand-in for Firebase's sign-in result.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {}
}
