/*
 * Robolectric tests for the SDK's two log writers, both of which put today's entries in files
 * named by date. The logcat manager writes a prefixed .txt file under logs/<folder> and can be
 * stopped again. A named Logger writes a .log file in its own folder and appends to whatever that
 * day's file already holds.
 */
package net.ralrivel.project.livesdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogcatFileManagerTest {

    /**
     * Builds the same eight-digit year-month-day stamp the file names are expected to use, in the
     * default time zone, so the tests can predict the exact file name.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void startWritesTodaysFileUnderTheGivenFolderAndStopEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        LogcatFileManager manager = LogcatFileManager.getInstance();
        // The folder name given here is what the assertions below expect as the log directory's
        // own name, with a parent directory named logs.
        manager.init(app, "classroom");

        manager.startLogcatManager();
        File dir = manager.getLogDir();
        assertEquals("classroom", dir.getName());
        assertEquals("logs", dir.getParentFile().getName());
        assertTrue(new File(dir, "cedulive_log_" + today() + ".txt").isFile());
        assertTrue(manager.isRunning());

        manager.stopLogcatManager();
        assertFalse(manager.isRunning());
        // Stopping is expected to clear the dumper field as well as the running flag, so a stopped
        // manager holds no dumper.
        assertEquals(null, manager.mLogDumper);
    }

    @Test
    public void namedLoggerWritesTodaysFileInItsOwnFolder() throws Exception {
        Logger.init(RuntimeEnvironment.getApplication());
        Logger logger = Logger.get("u23-room");
        logger.i("entered");
        logger.e("left");

        // Logger files are named by the date alone with a .log suffix, unlike the manager's
        // prefixed .txt file.
        File file = new File(logger.getLogDir(), today() + ".log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file text is the failure message, so a failed check prints the whole file; each line
        // is expected to carry the level letter in square brackets and the message in 【】.
        assertTrue(text, text.contains("[I]【entered】"));
        assertTrue(text, text.contains("[E]【left】"));
    }

    @Test
    public void loggerAddsToTheLinesAnEarlierRunWroteToday() throws Exception {
        Logger.init(RuntimeEnvironment.getApplication());
        Logger logger = Logger.get("u23-again");
        File file = new File(logger.getLogDir(), today() + ".log");
        // This line stands in for an earlier run's output; the startsWith check below shows the
        // logger appends to the day's file instead of truncating it.
        Files.write(file.toPath(), "[earlier run]\n".getBytes(StandardCharsets.UTF_8));
        logger.i("entered again");

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("[earlier run]\n"));
        assertTrue(text, text.contains("[I]【entered again】"));
    }
}
