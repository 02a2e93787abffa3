package com.ralvalor.transliteration_offline;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** This utility is for serialization of the cache results
 */

public class SerializationUtil 
{

	    public static Object deserialize(String filename,Context context) throws IOException, ClassNotFoundException 
	    {
	    	 	// Throws FileNotFoundException, which is an IOException, when the file does not
	    	 	// exist yet.
	    	 	FileInputStream fis = context.openFileInput(filename);
	    	 	ObjectInputStream ois = new ObjectInputStream(fis);
	    	 	Object obj = ois.readObject();
	    	 	ois.close();
	    	 	return obj;
	    }

	    public static void serialize(Object obj,String filename,Context context) throws IOException
	    {
	         	  // Any existing file is replaced, and only this app can read it.
	         	  FileOutputStream fos = context.openFileOutput(filename,Context.MODE_PRIVATE);
	              ObjectOutputStream oos = new ObjectOutputStream(fos);
	              oos.writeObject(obj);
	              fos.close();
	    }
}
