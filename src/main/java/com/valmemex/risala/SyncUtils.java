/*
 * Adds and removes the Android account for a user id, building the Account through
 * GenericAccountService.GetAccount. DeleteAccount starts the removal without waiting and then runs
 * DbTransactManager.initializeInstance. deleteAccount instead waits for the AccountManager result
 * and returns it.
 */
package com.valmemex.risala;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;

import com.valmemex.risala.accounts.GenericAccountService;

public class SyncUtils
{
	private static final String PREF_SETUP_COMPLETE = "setup_complete";

	public static boolean CreateSyncAccount(Context context, String userId)
	{
		// Create account, if it's missing.
		Account account = GenericAccountService.GetAccount(userId);
		AccountManager accountManager =
				(AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

		// The account is added with no password and no user data; the result is false when the
		// manager does not add it, for example when it already exists.
		return accountManager.addAccountExplicitly(account, null, null);

	}

	public static void DeleteAccount(Context context, String userId)
	{
		try
		{
			AccountManager accountManager =
					(AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
			final Account account = GenericAccountService.GetAccount(userId);
			accountManager.removeAccount(account, null, null);

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		// This is a separate try block, so the database manager is still set up when account
		// removal throws.
		try
		{

			DbTransactManager.initializeInstance(context);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static boolean deleteAccount(Context context, String userId)
	{
		boolean isDeleted = false;
		try
		{
			AccountManager accountManager =
					(AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
			final Account account = GenericAccountService.GetAccount(userId);
			AccountManagerFuture<Boolean> result = accountManager.removeAccount(account, null, null);
			// getResult blocks the calling thread until removal finishes; any exception leaves
			// isDeleted false.
			isDeleted = result.getResult();
			System.out.println("Deleted : " + isDeleted);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return isDeleted;
	}
}
