/*
 * Writes an object by Java serialization to a private app file, replacing earlier contents, and
 * reads it back; obj must be Serializable or writeObject throws.
 */
package com.ralvalor.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtil {
	public static void serialize(Object obj,String fileName,Context ctx) throws IOException {
		FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
		ObjectOutputStream os = new ObjectOutputStream(fos);
		os.writeObject(obj);
		fos.close();
	}
	public static Object deserialize(String fileName,Context ctx) throws IOException,ClassNotFoundException {
		FileInputStream fis = ctx.openFileInput(fileName);
		ObjectInputStream is = new ObjectInputStream(fis);
		// Callers cast the result; a missing file fails in openFileInput with
		// FileNotFoundException.
		Object obj = is.readObject();
		is.close();
		return obj;
	}
}
