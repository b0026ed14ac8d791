// Stand-in for Google's ID token credential: the ID token in the credential's data.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID_TOKEN = "id_token";

    public GoogleIdTokenCredential(String idToken) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data(idToken));
    }

    private static Bundle data(String idToken) {
        final Bundle data = new Bundle();
        data.putString(KEY_ID_TOKEN, idToken);
        return data;
    }

    /**
     * Reads only the token, unchecked; the library throws GoogleIdTokenParsingException on data it
     * cannot parse.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(KEY_ID_TOKEN));
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }
}
