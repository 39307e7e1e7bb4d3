// Stand-in for com.google.android.gms.common.api.Result (Play services).
package app.api;

import com.google.android.gms.common.api.Status;

public interface Result {
	Status getStatus();
}
