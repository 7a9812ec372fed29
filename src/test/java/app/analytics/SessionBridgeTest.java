/*
 * Checks that SessionBridge forwards each method to the delegate it was built with. A dynamic
 * proxy logs every delegate call as its name plus its argument list and answers by return type, so
 * bridge calls can be matched to delegate method names and results in order.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import q3.w2_2;

/** Each SessionBridge call goes to its own delegate call, with its arguments and result. */
public class SessionBridgeTest {
  @Test
  public void forwardsEachCall() {
    List<String> calls = new ArrayList<>();
    w2_2 delegate = (w2_2) Proxy.newProxyInstance(w2_2.class.getClassLoader(), new Class<?>[] {w2_2.class},
        (proxy, method, args) -> {
          calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
          Class<?> type = method.getReturnType();
          // Int methods return 25, long methods return 7, and String methods return their own
          // name, so each assertion shows which delegate method served the call; other types get
          // null.
          return type == int.class ? 25 : type == long.class ? 7L : type == String.class ? method.getName() : null;
        });
    SessionBridge bridge = new SessionBridge(delegate);

    bridge.e("app", "open", null);
    bridge.h("ad1");
    bridge.i("app", "prop", null);
    bridge.j("ad1");
    bridge.d(null);
    assertEquals(25, bridge.zza("app"));
    assertEquals(7L, bridge.zzb());
    assertEquals(Arrays.asList("w", "x", "u", "v"), Arrays.asList(bridge.f(), bridge.g(), bridge.zzh(), bridge.a()));
    bridge.b("app", "p");
    bridge.c("app", "p", true);
    // The expected order matches the bridge calls one for one. A call with no arguments logs its
    // bare name because args is null.
    assertEquals(Arrays.asList("G[app, open, null]", "D[ad1]", "E[app, prop, null]", "F[ad1]", "c[null]", "n[app]",
        "o", "w", "x", "u", "v", "y[app, p]", "z[app, p, true]"), calls);
  }
}
