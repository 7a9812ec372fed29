/*
 * Logs through LogUtil under Robolectric's log recorder and checks the tag, the message
 * formatting, the level and the attached throwable.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Messages are logged under "TRuntime." + tag; a joined tag is cut to 23 characters. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
  @Test
  public void logsUnderThePrefixedTag() {
    // Debug is enabled for the full prefixed tag before logging, so the debug message is recorded.
    ShadowLog.setLoggable("TRuntime.Uploader", Log.DEBUG);
    IOException failure = new IOException("offline");

    LogUtil.debug("Uploader", "sent %d events", 3);
    LogUtil.error("Uploader", "upload failed", failure);

    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TRuntime.Uploader");
    // The format arguments are applied to the message before it is logged.
    assertEquals("sent 3 events", logs.get(0).msg);
    assertEquals(Log.ERROR, logs.get(1).type);
    assertEquals(failure, logs.get(1).throwable);
    // "TRuntime." is 9 characters and "SchedulerConfig" is 15, so the joined 24 characters are one
    // over the cap and the final g is dropped.
    assertEquals("TRuntime.SchedulerConfi", LogUtil.buildTag("TRuntime.", "SchedulerConfig"));
  }
}
