package com.renterex.kumpulansuarahantuterseramterlengkapterbaru;

/**
 * A running track info task as the screens keep it: they only cancel it.
 */
interface InfoLoadTask {
	/**
	 * Same signature as AsyncTask.cancel, so an AsyncTask subclass meets it without extra code.
	 */
	boolean cancel(boolean mayInterruptIfRunning);
}
