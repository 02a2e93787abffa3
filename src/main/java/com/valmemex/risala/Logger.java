/*
 * Writes log lines both to Android's log and to a Log.txt file under Constants.PATH, through one
 * lazily created instance. Each write recreates the folder and file if they are missing. It then
 * appends a single tab-separated line of time, level, tag and message, and closes the file.
 */
package com.valmemex.risala;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

	private static Logger logger = null;
	String fileName = "Log.txt";
	public File logFile = null;
	private String newLine = null;
	private char tab = '\t';
	SimpleDateFormat sdf;

	private Logger() {
		// With no pattern given, timestamps follow the default locale's short date and time
		// format.
		sdf = new SimpleDateFormat();
		createFile();
	}

	private void createFile() {

		File dir = new File(Constants.PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		logFile = new File(dir, fileName);
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		newLine = System.getProperty("line.separator");
	}

	public static Logger getInstance() {
		if (logger == null) {
			logger = new Logger();
		}
		return logger;
	}

	public void i(String tag, String msg) {
		writeLog("I : ", tag, msg);
		Log.i("" + tag, "" + msg);
	}

	public void e(String tag, String msg) {
		writeLog("E : ", tag, msg);
		Log.e("" + tag, "" + msg);
	}

	public void d(String tag, String msg) {
		writeLog("D : ", tag, msg);
		Log.d("" + tag, "" + msg);
	}

	public void w(String tag, String msg) {
		writeLog("W : ", tag, msg);
		Log.w("" + tag, "" + msg);
	}

	public void v(String tag, String msg) {
		writeLog("V : ", tag, msg);
		Log.v("" + tag, "" + msg);
	}

	private void writeLog(String type, String tag, String msg) {
		try {
			// Called on every write, so a log folder or file deleted while the app runs is
			// recreated.
			createFile();
			// The file is opened in append mode. String concatenation writes a null tag or message
			// as the text null.
			BufferedWriter br = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
			br.write(sdf.format(new Date()));
			br.write(tab);
			br.write(type);
			br.write(tab);
			br.write("" + tag);
			br.write(tab);
			br.write("" + msg);
			br.write(newLine);
			br.flush();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
}
