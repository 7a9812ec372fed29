// Stand-in for play-services-measurement's Google-internal AppMeasurementSdk core
// (com.google.android.gms.internal.measurement.zzef in 21.2.0), kept by no served artifact under this
// name: the calls app.analytics.SessionBridge forwards to, named as in the public AppMeasurementSdk.
package q3;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface w2_2 {
    /** logEventInternal */
    void G(String origin, String name, Bundle params);

    /** getCurrentScreenName */
    String w();

    /** getGmpAppId */
    String x();

    /** beginAdUnitExposure */
    void D(String name);

    /** clearConditionalUserProperty */
    void E(String name, String clearEventName, Bundle clearEventParams);

    /** endAdUnitExposure */
    void F(String name);

    /** getMaxUserProperties */
    int n(String origin);

    /** generateEventId */
    long o();

    /** getAppInstanceId */
    String u();

    /** getCurrentScreenClass */
    String v();

    /** getConditionalUserProperties */
    List<Bundle> y(String origin, String name);

    /** getUserProperties */
    Map<String, Object> z(String origin, String name, boolean includeInternal);

    /** setConditionalUserProperty */
    void c(Bundle conditionalUserProperty);
}
