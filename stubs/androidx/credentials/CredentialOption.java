// Stand-in for AndroidX Credential Manager's credential option.
package androidx.credentials;

public abstract class CredentialOption {
}
