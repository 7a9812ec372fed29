// Stand-in for play-services-measurement's Google-internal scion frontend interface
// (com.google.android.gms.measurement.internal.zzhy in 21.2.0), kept by no served artifact under this
// name: the calls app.analytics.SessionBridge implements.
package z3;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface t7_2 {
    void e(String origin, String name, Bundle params);

    String f();

    String g();

    void h(String name);

    void i(String origin, String name, Bundle params);

    void j(String name);

    int zza(String name);

    long zzb();

    String zzh();

    String a();

    List b(String origin, String name);

    Map c(String origin, String name, boolean onlyPerOrigin);

    void d(Bundle conditionalUserProperty);
}
