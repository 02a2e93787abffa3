/*
 * Checks that Logger appends tab-separated lines, each with its level letter, to Log.txt under
 * Constants.PATH, in call order.
 */
package com.valmemex.risala;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void linesAppendToLogFileUnderPath() throws Exception {
        File log = new File(Constants.PATH, "Log.txt");
        // The file is deleted first, so the checks see only the two lines written below.
        log.delete();
        Logger.getInstance().e("Sync", "first");
        Logger.getInstance().w("Sync", "second");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("E : \tSync\tfirst"));
        // The error line must come before the warning line.
        assertTrue(text, text.indexOf("first") < text.indexOf("W : \tSync\tsecond"));
    }
}
