/*
 * Base activity that ties screens to the PIN check: each resume and each options-menu selection
 * calls AuthenticationActivity.validateAccess, and results for request code 7667 go to
 * onActivityResultSecurity. It also provides margins from dimension resources, null-safe access to
 * result extras, and LoaderManager wrappers that force an immediate load.
 */
package app.security.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.service.common.R;

import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SecureBaseActivity extends AppCompatActivity {
	public static boolean onActivityResultSecurity(Activity activity, int requestCode,
	                                               int resultCode, Intent data) {

		// Only request code 7667 is handled; the method returns true for it and false for every
		// other code.
		if (requestCode == 7667) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					Bundle extras;
					// With DataReset set, the activity restarts itself: it finishes, then starts
					// its own intent again.
					if (data != null && (extras = data.getExtras()) != null && extras.getBoolean("DataReset", false)) {
						Intent intent = activity.getIntent();
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
						activity.startActivity(intent);
					}
					break;
				case Activity.RESULT_CANCELED:
					// A cancelled check passes the cancel on to this activity's caller and closes
					// it.
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
					break;
				default:
					break;

			}
			return true;
		}
		return false;
	}
	public boolean ValidateSecurity() {
		return com.service.common.security.AuthenticationActivity.validateAccess(this);
	}
	public void destroyLoader(int id) {
		this.getSupportLoaderManager().destroyLoader(id);
	}
	public float getMarginCard() {
		return getMarginCard(false);
	}

	public float getMarginCard(boolean rowNumber) {
		float margin = getResources().getDimension(R.dimen.item_space_space_space);
		margin += getResources().getDimension(R.dimen.item_space_space);
		if (rowNumber) {
			// Adds half the row-number space: with dimensions 8, 4 and 12 the result is 8 + 4 + 6
			// = 18.
			margin += getResources().getDimension(R.dimen.item_space_row_number_space) / 2;
		}
		return margin;
	}
	public float getMarginList() {
		return getResources().getDimension(R.dimen.item_space_space_12);
	}
	public LoaderManager getSupportLoaderManager() {
		return LoaderManager.getInstance(this);
	}
	public long getReturnExtraId(Intent intent) {
		Bundle extras = getReturnExtras(intent);
		// Returns 0 when "_id" is absent, because getReturnExtras never returns null.
		return extras.getLong("_id");
	}
	public Bundle getReturnExtras(Intent intent) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		return extras != null ? extras : new Bundle();
	}
	public <D> void initLoader(int id, Bundle args, LoaderCallbacks callback) {
		// forceLoad starts loading right away instead of waiting for the loader to start itself.
		this.getSupportLoaderManager().initLoader(id, args, callback).forceLoad();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultSecurity(this, requestCode, resultCode, data);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When validation fails, the item is consumed and the default handling is skipped.
		if (!this.ValidateSecurity()) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onResume() {
		super.onResume();
		this.ValidateSecurity();
	}
	public <D> void restartLoader(int id, Bundle args, LoaderCallbacks callback) {
		// A null callback does nothing.
		if (callback != null) {
			LoaderManager loaderManager = this.getSupportLoaderManager();
			// Destroys this id only when the manager reports running loaders, then restarts it
			// with a forced load.
			if (loaderManager.hasRunningLoaders()) {
				loaderManager.destroyLoader(id);
			}
			loaderManager.restartLoader(id, args, callback).forceLoad();
		}
	}
}
