/*
 * Holds one log entry's seven string fields and formats them as a comma-separated line. The line
 * starts with the current time in yyyyMMddHHmmssSSS form, taken when toString runs rather than
 * when the record is built.
 */
package app.log2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import timeText.StringUtils;

public class LogRecord {
	public String tag;
	public String level;
	public String userId;
	public String appVersion;
	public String detail;
	public String extra;
	public String stack;

	public LogRecord(String tag, String level, String userId,
			String appVersion, String detail, String extra, String stack) {
		this.tag = tag;
		this.level = level;
		this.userId = userId;
		this.appVersion = appVersion;
		this.detail = detail;
		this.extra = extra;
		this.stack = stack;
	}

	@Override
	public String toString() {
		// A new SimpleDateFormat is made on each call, so toString keeps no shared formatter
		// state.
		DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date nowDate = Calendar.getInstance().getTime();
		StringBuffer sb = new StringBuffer(sdf.format(nowDate));
		sb.append("," + this.tag);
		sb.append("," + this.level);
		sb.append("," + this.userId);
		sb.append("," + this.appVersion);
		// The last three fields are cut to at most 20 characters
		sb.append(","
				+ (StringUtils.isEmpty(this.detail) ? this.detail : (this.detail
						.length() < 20 ? this.detail : this.detail.substring(0,
						20))));
		sb.append(","
				+ (StringUtils.isEmpty(this.extra) ? this.extra : (this.extra
						.length() < 20 ? this.extra : this.extra.substring(0,
						20))));
		sb.append(","
				+ (StringUtils.isEmpty(this.stack) ? this.stack : (this.stack
						.length() < 20 ? this.stack : this.stack.substring(0,
						20))));

		return sb.toString();
	}

}
