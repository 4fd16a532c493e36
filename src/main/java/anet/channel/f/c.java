/*
 * Starts one detection connection. Only a run that flips the a.b() flag from false to true
 * initialises certificates. The run then builds a session for the first strategy against an https
 * host with a numbered sequence, registers an event callback before connecting, and marks the
 * session's stat as committed.
 */
package anet.channel.f;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.session.TnetSpdySession;
import anet.channel.strategy.IConnStrategy;

import java.util.List;

import org.android.spdy.SpdyAgent;

import app.util.text.builder.StringBuilderFactory;

public final class c implements Runnable {
    public final List a_4;

    public c(List list) {
        this.a_4 = list;
    }

    @Override
    public final void run() {
        if (a.b().compareAndSet(false, true)) {
            SpdyAgent.InitializeCerts();
        }
        // Only the first element is used; an empty list makes get throw IndexOutOfBoundsException.
        IConnStrategy iConnStrategy = (IConnStrategy) this.a_4.get(0);
        // Each run takes the counter's current value and advances it: a counter at 5 yields
        // QuicDetect5 and moves to 6.
        anet.channel.entity.a quicInfo = new anet.channel.entity.a(StringBuilderFactory.newBuilder("https://").append(a.c()).toString(), StringBuilderFactory.newBuilder("QuicDetect").append(a.d().getAndIncrement()).toString(), iConnStrategy);
        TnetSpdySession tnetSpdySession = new TnetSpdySession(GlobalAppRuntimeInfo.getContext(), quicInfo);
        tnetSpdySession.registerEventcb(257, new d(this, iConnStrategy));
        tnetSpdySession.q.isCommitted = true;
        tnetSpdySession.connect();
    }
}
