/*
 * Uploads the newest finished daily log from a directory and deletes the older files. upload lists
 * and sorts the directory and skips today's yyyyMMdd.log file. It hands the chosen file's path,
 * wrapped in JSON, to the LogUploader. It then deletes the files before that one, and the chosen
 * file too when the uploader accepts it. start2 runs upload on a new thread through CollectTask,
 * and because upload is synchronized, overlapping runs on one collector take turns.
 */
package app.log2;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timeText.TimeHelper;
import logupload.LogUploader;

public class LogCollector {
	public File logDir = null;
	public LogUploader uploader = null;

	public LogCollector(String logDir, LogUploader uploader) {
		this.logDir = new File(logDir);
		this.uploader = uploader;
	}

	public static String buildErrorJson(String logFileName) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "id");
			json.put("error", logFileName);
		} catch (Exception e) {
			return "";
		}
		return json.toString();
	}

	public static String todayLogFileName() {
		Date nowDate = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String result = sdf.format(nowDate) + ".log";
		return result;
	}

	public static void runUpload(LogCollector collector) throws JSONException {
		collector.upload();
	}

	public final synchronized void upload() throws JSONException {
		if (this.logDir == null) {
			return;
		}

		if (!this.logDir.exists() || !this.logDir.isDirectory()) {
			return;
		}

		if (this.logDir.list().length == 0) {
			return;
		}

		List<String> filenames = new ArrayList<String>();
		for (String filename : this.logDir.list()) {
			filenames.add(filename);
		}

		// Names in the yyyyMMdd.log form sort by date, so the last entry is the newest.
		Collections.sort(filenames);

		// Today's log is still being written, so the newest older one is sent
		String dateFileName = todayLogFileName();
		String lastFileName = filenames.get(filenames.size() - 1);
		int index = filenames.size();
		if (lastFileName.equals(dateFileName)) {
			if (filenames.size() < 2) {
				return;
			} else {
				lastFileName = filenames.get(filenames.size() - 2);
				index--;
			}
		}

		// Keep the file if it could not be handed over
		if (!this.uploader
				.logCollect(buildErrorJson(TimeHelper.buildLogPath(
						this.logDir.getAbsolutePath(), lastFileName)))) {
			index--;
		}

		// Example: files a, b and today's file give lastFileName b and index 2. If the uploader
		// accepts, a and b are deleted; if it refuses, index drops to 1 and only a is deleted.
		for (int i = 0; i < index; i++) {
			File file = new File(this.logDir, filenames.get(i));
			file.delete();
		}
	}

	public void start2(Context context) {
		Thread thread = new Thread(new CollectTask(this));
		thread.start();
	}
}
