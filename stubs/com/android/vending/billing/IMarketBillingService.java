package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the store's in-app billing service interface (outside code, not here):
 * one call taking and answering a Bundle. No store runs on this machine.
 */
public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub {
		// a bound binder that is this interface, else none
		public static IMarketBillingService asInterface(IBinder binder) {
			// Remote binders give null here; AIDL stubs wrap them in proxies.
			return binder instanceof IMarketBillingService ? (IMarketBillingService) binder : null;
		}
	}
}
