/*
 * Static volatile slots: the id of the thread that last called recordOwnerThread, and a public
 * update time.
 */
package app.game;

public final class ThreadIdHolder {
	private static volatile long ownerThreadId;
	public static volatile long lastUpdateTime;
	
	public static void recordOwnerThread() {
		ownerThreadId = Thread.currentThread().getId();
	}
}
