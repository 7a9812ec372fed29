/*
 * Connects a RemoteProxy directly to an in-process BinderStub. The stub records each call's code
 * and first string and puts an exception in any reply.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls from a RemoteProxy reach a BinderStub with their own code; a remote error comes back. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {
  private static final String DESCRIPTOR = "app.ipc.IExample";

  @Test
  public void callsReachTheStubWithTheirCode() throws RemoteException {
    List<String> received = new ArrayList<>();
    BinderStub stub = new BinderStub(DESCRIPTOR) {
      @Override
      public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        received.add(code + ":" + data.readString());
        // A one-way call gets no reply parcel, so only the two-way call can carry the error back.
        if (reply != null) {
          // The error travels in the reply parcel, and the proxy must read it and rethrow it with
          // the same type and message.
          reply.writeException(new IllegalStateException("refused"));
        }
        return true;
      }
    };
    RemoteProxy proxy = new RemoteProxy(stub, DESCRIPTOR);

    Parcel oneway = proxy.newRequestParcel();
    oneway.writeString("ping");
    proxy.transactOneway(5, oneway);
    Parcel call = proxy.newRequestParcel();
    call.writeString("get");
    try {
      proxy.transact(7, call);
      fail();
    } catch (IllegalStateException expected) {
      assertEquals("refused", expected.getMessage());
    }
    // Both calls arrived in order with their own codes, including the one-way call that never read
    // a reply.
    assertEquals(Arrays.asList("5:ping", "7:get"), received);
  }
}
