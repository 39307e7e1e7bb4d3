package auth.jwt;

import com.google.api.client.auth.openidconnect.IdToken;
import com.google.api.client.json.webtoken.JsonWebSignature;

/**
 *  An {@link IdToken} container for OpenID Connect ID tokens, holding the header, payload,
 *  signature bytes and signed content bytes.
 */
public class SignedIdToken extends IdToken {

  /**
   * All four parts go to the superclass unchanged, with no checks or fields added here.
   */
  public SignedIdToken(JsonWebSignature.Header header, IdToken.Payload payload,
      byte[] signatureBytes, byte[] signedContentBytes) {
    super(header, payload, signatureBytes, signedContentBytes);
  }
}
