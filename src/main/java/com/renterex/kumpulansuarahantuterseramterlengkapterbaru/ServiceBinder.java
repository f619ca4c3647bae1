package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

import android.app.Service;
import android.os.Binder;

/**
 * The binder that AudioService and AudioCacheService return from onBind: it hands the bound
 * client the service itself.
 */
public class ServiceBinder extends Binder {
	private final Service service;

	public ServiceBinder(Service service) {
		this.service = service;
	}

	/**
	 * Returns the instance given at construction; a client reaches it this way only within the
	 * same process.
	 */
	public Service getService() {
		return service;
	}
}
