/*
 * Adapts a w2_2 to the t7_2 interface: each overridden method makes exactly one call on the
 * wrapped delegate with the same arguments and returns its result unchanged. There is no state
 * besides the delegate and no required call order.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import q3.w2_2;

import z3.t7_2;

/**
 * Passes every call on to the wrapped {@link w2_2}.
 *
 */
public final class SessionBridge implements t7_2 {

    /**
     * Set once in the constructor and read by every method, so a null delegate makes each call
     * throw NullPointerException.
     */
    public final w2_2 delegate;

    public SessionBridge(final w2_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void e(final String origin, final String name, final Bundle params) {
        delegate.G(origin, name, params);
    }

    @Override
    @Nullable
    public final String f() {
        return delegate.w();
    }

    @Override
    @Nullable
    public final String g() {
        return delegate.x();
    }

    @Override
    public final void h(final String name) {
        delegate.D(name);
    }

    /**
     * Takes the same three arguments as e but goes to a different delegate method, E rather than
     * G, and here name and params may be null.
     */
    @Override
    public final void i(final String origin, @Nullable final String name, @Nullable final Bundle params) {
        delegate.E(origin, name, params);
    }

    @Override
    public final void j(final String name) {
        delegate.F(name);
    }

    @Override
    public final int zza(final String name) {
        return delegate.n(name);
    }

    @Override
    public final long zzb() {
        return delegate.o();
    }

    @Override
    @Nullable
    public final String zzh() {
        return delegate.u();
    }

    @Override
    public final @Nullable String a() {
        return delegate.v();
    }

    @Override
    public final List b(@Nullable String origin, @Nullable String name) {
        return delegate.y(origin, name);
    }

    /**
     * The flag is passed through untouched, and the map comes straight from the delegate.
     */
    @Override
    public final Map c(
            @Nullable final String origin, @Nullable final String name, final boolean onlyPerOrigin) {
        return delegate.z(origin, name, onlyPerOrigin);
    }

    @Override
    public final void d(final Bundle conditionalUserProperty) {
        delegate.c(conditionalUserProperty);
    }
}
