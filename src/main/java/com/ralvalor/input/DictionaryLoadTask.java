/*
 * Loads transliteration data off the main thread: doInBackground loads the English-in-English
 * data, then the dictionary mapped from the saved Indic language code.
 */
package com.ralvalor.input;

import android.os.AsyncTask;

final class DictionaryLoadTask extends AsyncTask {
    private KeyPad keyPad;
    
    DictionaryLoadTask(KeyPad kp) {
        super();
        this.keyPad = kp;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onPostExecute(Object result) {
    }

    protected final Object doInBackground(Object ... params) {
    	keyPad.transliterator.loadEngInEng(); //For English In English
    	// Reads KeyPad.indiclang when the task runs, not when it was built.
    	keyPad.transliterator.loadDict(KeyPad.mapLanguageCode(KeyPad.indiclang));  //For loading the transliteration dictionary
        return null;
    }
}
