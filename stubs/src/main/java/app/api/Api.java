// Stand-in for com.google.android.gms.common.api.Api (Play services).
package app.api;

import app.builder.ClientBuilder;

/**
 * An API's name, the builder of its clients and the key that its clients are found by.
 */
public final class Api {
	public final String name;
	public final ClientBuilder builder;
	public final ClientKey key;

	public Api(String name, ClientBuilder builder, ClientKey key) {
		this.name = name;
		this.builder = builder;
		this.key = key;
	}
}
