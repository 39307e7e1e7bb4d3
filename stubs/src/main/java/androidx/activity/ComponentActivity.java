// Stand-in for androidx.activity.ComponentActivity: an Activity that owns a ViewModelStore kept
// across configuration changes.
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class ComponentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
	private ViewModelStore viewModelStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The store of the instance this one replaces, after a configuration change.
		Object last = getLastNonConfigurationInstance();
		if (last instanceof ViewModelStore) {
			viewModelStore = (ViewModelStore) last;
		}
	}

	@Override
	public ViewModelStore getViewModelStore() {
		if (viewModelStore == null) {
			viewModelStore = new ViewModelStore();
		}
		return viewModelStore;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return viewModelStore;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewModelStore != null && !isChangingConfigurations()) {
			viewModelStore.clear();
		}
	}
}
