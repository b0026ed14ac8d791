// Stand-in for AndroidX Credential Manager's response.
package androidx.credentials;

public final class GetCredentialResponse {
    private final Credential credential;

    /**
     * Package-private here, public in AndroidX.
     */
    GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
