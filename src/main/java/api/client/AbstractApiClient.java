package api.client;

import com.google.api.client.util.u_2;

/**
 * Adds no state or behaviour of its own; everything comes from the superclass.
 */
public abstract class AbstractApiClient extends u_2 {

  public AbstractApiClient() {
  }
}
