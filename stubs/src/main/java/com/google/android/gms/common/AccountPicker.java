// Stand-in for com.google.android.gms.common.AccountPicker (Play services).
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The account chooser: the framework's, which lists the device's accounts of the types asked
 * for and returns the chosen one's name (AccountManager.KEY_ACCOUNT_NAME).
 */
public final class AccountPicker {
	private AccountPicker() {
	}

	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
				descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
	}
}
