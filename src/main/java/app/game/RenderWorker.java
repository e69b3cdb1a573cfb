/*
 * Contract for a render worker thread: configuration, a job queue, callback submission and
 * stopping.
 */
package app.game;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

interface RenderWorker {
	void setConfig(Config c);

	void setParams(Map p);

	LinkedBlockingQueue getQueue();

	Thread getThread();

	void stop();

	void submit(Callback p);
}
