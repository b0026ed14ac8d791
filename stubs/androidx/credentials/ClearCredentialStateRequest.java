// Stand-in for AndroidX Credential Manager's clear request.
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
