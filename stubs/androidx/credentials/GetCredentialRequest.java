// Stand-in for AndroidX Credential Manager's request: its options.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }

    public static final class Builder {
        private final List<CredentialOption> credentialOptions = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            credentialOptions.add(option);
            return this;
        }

        /**
         * An empty option list is accepted here; the library rejects one.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(credentialOptions);
        }
    }
}
