/*
 * Runnable that runs one LogCollector upload and writes any exception it throws to FileLogger.
 */
package app.log2;

public class CollectTask implements Runnable {

	public final LogCollector collector;

	public CollectTask(LogCollector collector) {
		this.collector = collector;
	}

	@Override
	public void run() {
		try {
			LogCollector.runUpload(this.collector);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
