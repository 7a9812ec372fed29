/*
 * Builds a messaging client event, encodes it through the library's extension message to get the
 * expected bytes, and checks that Envelope produces exactly those bytes.
 */
package app.envelope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.reporting.MessagingClientEvent;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import org.junit.Test;

/** An Envelope encodes as the messaging event extension (the event as field 1). */
public class EnvelopeTest {
  @Test
  public void encodesItsPayloadAsField1() {
    MessagingClientEvent event = MessagingClientEvent.newBuilder()
        .setProjectNumber(1234L)
        .setMessageId("m-1")
        .setMessageType(MessagingClientEvent.MessageType.DATA_MESSAGE)
        .setSdkPlatform(MessagingClientEvent.SDKPlatform.ANDROID)
        .setPackageName("com.jalridex.hlcvt")
        .setEvent(MessagingClientEvent.Event.MESSAGE_DELIVERED)
        .build();
    // The library's own encoding of the wrapper message is the reference.
    byte[] expected = MessagingClientEventExtension.newBuilder().setMessagingClientEvent(event).build().toByteArray();

    assertArrayEquals(expected, Envelope.newBuilder().setPayload(event).build().toBytes());
    // The default envelope has no payload and encodes to zero bytes, as any empty protobuf message
    // does.
    assertEquals(0, Envelope.DEFAULT.toBytes().length);
  }
}
