/*
 * Holds the SDK's shared cached thread pool, which creates new threads on demand and reuses idle
 * ones.
 */
package com.solsavio.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SolsaVioThreadManager {

	/** The one executor that runs the SDK's requests. */
	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
