/*
 * Stores a heartbeat dated two days back, lets the controller store today's, then decodes the
 * header payload. The payload is gzip-compressed JSON in URL-safe base64 with no padding or line
 * wraps, so the test reverses both layers before checking it. Dates live in shared preferences
 * named with the app key, as one string set per user agent.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One heartbeat a day is stored; the header carries the earlier days' ones and clears them. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatControllerTest {
  @Test
  public void storesTodayAndSendsEarlierDaysInTheHeader() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    String agent = "fire-core/20.3.3";
    // Days are taken in UTC so the stored strings match LocalDate.toString here.
    LocalDate today = LocalDate.now(ZoneOffset.UTC);
    LocalDate earlier = today.minusDays(2);
    new HeartbeatStorage(context, "app").store(
        earlier.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), agent);
    // The direct executor runs storing and payload work on the calling thread, so results can be
    // read right after each call.
    HeartbeatController controller = new HeartbeatController(() -> new HeartbeatStorage(context, "app"),
        Set.of(new HeartbeatComponent() {}), Runnable::run, () -> () -> agent, context);

    controller.storeHeartbeatAsync();
    Set<String> stored = context.getSharedPreferences("FirebaseHeartBeatapp", 0).getStringSet(agent, null);
    assertEquals(Set.of(earlier.toString(), today.toString()), stored);

    byte[] gzip = Base64.decode(controller.getPayload().getResult(),
        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    JSONObject header = new JSONObject(new String(
        new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), StandardCharsets.UTF_8));
    assertEquals("2", header.getString("version"));
    JSONArray heartbeats = header.getJSONArray("heartbeats");
    assertEquals(1, heartbeats.length());
    assertEquals(agent, heartbeats.getJSONObject(0).getString("agent"));
    // Only the earlier date is sent, not today's.
    assertEquals("[\"" + earlier + "\"]", heartbeats.getJSONObject(0).getJSONArray("dates").toString());
    stored = context.getSharedPreferences("FirebaseHeartBeatapp", 0).getStringSet(agent, null);
    // Sending removed the sent date and kept today's for a later header.
    assertEquals(Set.of(today.toString()), stored);
  }
}
