/*
 * Static logger that sends text to Android logcat and, through log(), logException() and
 * logUserInfo(), also appends it to one text file per day under logDir. Paths, the layout flag and
 * the clock offset are shared mutable statics, so setRootDir must run before the first write to
 * relocate output. deleteExpiredLogs prunes files by the date prefix that writeLogToFile puts in
 * their names.
 */
package app.fileutil;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.core.AppConfig;

public final class AppLog {
	
	/**
	 * Resolved once at class load; appDir takes it only as its initial value.
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public static String appDir = externalStorageDir + "/Vena_talk/";
	public static String logDir = appDir + "log/";
	public static String logFileName = "log.txt";
	
	/**
	 * This flag does not decide whether the file is written, since writeLogToFile always writes.
	 * It only picks the layout: single tab-separated lines when true, and a caller frame line plus
	 * a newline after the timestamp when false.
	 */
	public static boolean logToFile = true;
	/** Log priority used by log(): 4 error, 5 debug, 6 warning, others info. */
	public static int logLevel = 5;
	/**
	 * Milliseconds added to System.currentTimeMillis() for the daily file name, each line's
	 * timestamp and the expiry window.
	 */
	public static long timeOffset;
	
	static {
		System.currentTimeMillis();
		timeOffset = 0;
	}
 
	/**
	 * dir is joined directly with "log/", so it must end in a separator: "/sdcard/x/" gives
	 * "/sdcard/x/log/". Also resets the file name and layout flag.
	 */
	public static void setRootDir(String dir) {
		appDir = dir;
		logDir = appDir + "log/";
		logFileName = "log.txt";
		logToFile = true;
	}
	
	public static String getLogDir() {
		return logDir;
	}
	
	public static String formatTime(long time, String format) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        calendar.setTimeInMillis(time);
        String newTime = sdf.format(calendar.getTime());
        return newTime;
	}
	
	public static void writeLogToFile(String text) {
		
		PrintWriter pw = null;
		
		try {
			
			File pathFile = new File(logDir);

			if (!pathFile.exists()) {
				
				pathFile.mkdirs();
			} 
			
			// The date prefix starts a new file each day, named like yyyyMMdd_log.txt, which
			// deleteExpiredLogs parses back.
			String today = formatTime(System.currentTimeMillis() + timeOffset, "yyyyMMdd");
			
			pathFile = new File(logDir + today + "_" + logFileName);
			
			try {
				// Create file if it does not exist
				if(!pathFile.exists()) {
					
					pathFile.createNewFile();
				}
				
				// Opens in append mode with autoflush; finally closes it, so every call reopens
				// the file and no handle is held between messages.
				pw = new PrintWriter(new FileWriter(pathFile, true), true);
			} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
			
			if (pw != null) {
				
				if (logToFile) {
					pw.write(formatTime(System.currentTimeMillis() + timeOffset, "MMdd HH:mm:ss") + "\t" + text + "\n");
				} 
				else {
					pw.write(formatTime(System.currentTimeMillis() + timeOffset, "MMdd HH:mm:ss") + "\n" + text + "\n");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (pw != null) {
				pw.close();
				pw = null;
			}
		}
	}
	
	/**
	 * stackTrace[0] is this method, [1] the AppLog wrapper that called it, and [2] the code that
	 * called the wrapper. The right caller is named only when this is reached through exactly one
	 * wrapper such as logInfo. A frame in app.ui.ChatActivity$1 becomes ChatActivity(onClick:42 <-
	 * run:10) followed by a tab and the text. Any exception leaves text unchanged.
	 */
	public static String formatWithCaller(String text) {
		String result = text;
		String className = "";
		String methodOfCaller = "";
		int lineNumOfCaller = 0;
		
		try {
			StackTraceElement [] stackTrace = new Throwable().getStackTrace();
			
			if (logToFile) {
				// get caller's name
				className = stackTrace[2].getClassName();
				
				try {
					if (className.contains(".")) {
						className = className.substring(className.lastIndexOf(".") + 1);
					}
					
					if (className.contains("$")) {
						className = className.substring(0, className.indexOf("$"));
					}
				}
				catch (Exception ignore) {}
				
				if (stackTrace.length > 2) {
					methodOfCaller = stackTrace[3].getMethodName();
					lineNumOfCaller = stackTrace[3].getLineNumber();
				}
				
				if (methodOfCaller.length() > 0) {
					result = className + "(" + stackTrace[2].getMethodName() + ":" + stackTrace[2].getLineNumber() + " <- " + methodOfCaller + ":" + lineNumOfCaller + ")\t" + text;
				}
				else {
					result = className + "(" + stackTrace[2].getMethodName() + ":" + stackTrace[2].getLineNumber() + ")\t" + text;
				}
			}
			else {
				result = "\tat " + stackTrace[2].toString() + "\n" + text;
			}
		}
		catch (Exception e) {}
		
		return result;
	}
	
	public static void deleteExpiredLogs() {
		try {
			final int keepDays = 29;
			
			int currentDate = Integer.parseInt(formatTime(System.currentTimeMillis() + timeOffset, "yyyyMMdd"));
			// Integers of the form yyyyMMdd sort in calendar order, so a plain int comparison
			// works. minDate is the day keepDays before now; the 1000L factor makes the product a
			// long.
			int minDate = Integer.parseInt(formatTime(System.currentTimeMillis() + timeOffset - ((keepDays * 24 * 3600) * 1000L), "yyyyMMdd"));
			int folderDate = 0;
			
			File logFolder = new File(logDir);
			
			if (!logFolder.exists() || !logFolder.isDirectory()) {
				return;
			}
			
			// Keeps only files dated from minDate through today. A future-dated file, or one whose
			// name does not start with eight digits, is deleted through the catch. A null
			// listFiles result ends in the outer catch.
			for (File child : logFolder.listFiles()) {
				try {
					
					folderDate = Integer.parseInt(child.getName().substring(0, 8));
					
					if (currentDate < folderDate || minDate > folderDate) {
						
						// delete it
						child.delete();
					}
				}
				catch (Exception e) {
					child.delete();
				}
			}
		}
		catch (Exception e) {}
	}
	
	/**
	 * Goes to logcat only, with no file write; the text gets the caller prefix.
	 */
	public static int logInfo(String text) {
		
		String output = formatWithCaller(text);
		
		return android.util.Log.i("System.out", output);
	}
	
	public static int logError(String text) {
		
		String output = formatWithCaller(text);
		
		return android.util.Log.e("System.out", output);
	}
	
	/**
	 * Renders the exception and its frames, then one level of cause only. The text goes through
	 * log(), so it reaches both the file and logcat.
	 */
	public static void logException(Exception e) {
		
		try {
			
			String text = "<E>" + e.toString() + "\n";
			
			StackTraceElement[] s = e.getStackTrace();
			
			for (StackTraceElement ste : s) {
				
				text += "\tat " + ste.toString() + "\n";
			}
			
			Throwable t = e.getCause();
			
			if (t != null) {
				
				text = text + "Caused by: " + t.toString() + "\n";
				
				s = t.getStackTrace();
				
				for (StackTraceElement ste : s) {
					
					text = text + "\tat " + ste.toString() + "\n";
				}
			}
			
			log(text);
		}
		catch (Exception ee) {
		}
	}
	
	/**
	 * Always appends to the daily file first; logLevel only picks the logcat priority, and cases 8
	 * and 9 also map to debug. Returns the value of the android.util.Log call.
	 */
	public static int log(String text) {
		int result;
		
		// the configured log level selects the output priority
		switch (logLevel) {
			case 0:
				writeLogToFile(text);
				result = android.util.Log.i("System.out", text);
				break;
			case 1:
				writeLogToFile(text);
				result = android.util.Log.i("System.out", text);
				break;
			case 2:
				writeLogToFile(text);
				result = android.util.Log.i("System.out", text);
				break;
			case 4:
				writeLogToFile(text);
				result = android.util.Log.e("System.out", text);
				break;
			case 5:
				writeLogToFile(text);
				result = android.util.Log.d("System.out", text);
				break;
			case 6:
				writeLogToFile(text);
				result = android.util.Log.w("System.out", text);
				break;
			case 7:
				writeLogToFile(text);
				result = android.util.Log.i("System.out", text);
				break;
			case 8:
				writeLogToFile(text);
				result = android.util.Log.d("System.out", text);
				break;
			case 9:
				writeLogToFile(text);
				result = android.util.Log.d("System.out", text);
				break;
			default:
				writeLogToFile(text);
				result = android.util.Log.i("System.out", text);
				break;
		}
		
		return result;
	}
	
	public static int logInfoWithTag(String tag, String text) {
		return android.util.Log.i(tag, formatWithCaller(text));
	}
	
	public static int logWarning(String text) {
		
		String output = formatWithCaller(text);
		
		return android.util.Log.w("System.out", output);
	}
	
	public static int debugWithTag(String tag, String text) {

		return android.util.Log.d(tag, formatWithCaller(text));
	}
	
	/**
	 * Writes to both file and logcat. AppConfig.user must be set, because its id is read outside
	 * any try.
	 */
	public static int logUserInfo(String text) {
		
		String output = formatWithCaller(AppConfig.user.getUser_id() + " " + "<I>" + text);
		
		writeLogToFile(output);
		
		return android.util.Log.i("System.out", output);
	}
}
