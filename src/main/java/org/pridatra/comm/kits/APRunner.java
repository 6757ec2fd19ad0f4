/*
 * Wraps a Runnable around a parameter fixed at construction, which run hands to the subclass's
 * onRun.
 */
package org.pridatra.comm.kits;

public abstract class APRunner<T> implements Runnable {

    private T params;

    public APRunner(T params) {
        this.params = params;
    }

	@Override
    public void run() {
        onRun(params);
    }

    public abstract void onRun(T params);
}
