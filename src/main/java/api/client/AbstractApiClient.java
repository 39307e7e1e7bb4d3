/*
 * Abstract base that inherits GenericData's key-value storage and adds nothing.
 */
package api.client;

import com.google.api.client.util.GenericData;

public abstract class AbstractApiClient extends GenericData {

  public AbstractApiClient() {
  }
}
