/*
 * Event callback for one detection connection attempt. The first event sets the connect time on
 * the shared stat. On a success event it sends a follow-up request over the same session. On any
 * other event it records the error code and wakes threads waiting on the stat.
 */
package anet.channel.d;

import anet.channel.Session;
import anet.channel.entity.EventCb;
import anet.channel.request.Request;
import anet.channel.session.TnetSpdySession;
import anet.channel.statist.HorseRaceStat;
import anet.channel.strategy.l_2;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

public final class e implements EventCb {
    public final l_2.e d;
    public final String c;
    public final HorseRaceStat a;
    public final TnetSpdySession e;
    public final long b;

    public e(HorseRaceStat stat, long startTime, String seq, l_2.e config, TnetSpdySession session) {
        this.a = stat;
        this.b = startTime;
        this.c = seq;
        this.d = config;
        this.e = session;
    }

    @Override
    public void onEvent(Session session, int eventType, anet.channel.entity.b_2 event) {
        // Only the first event is handled. Once connTime is set it is nonzero (started 1200 ms ago
        // gives 1200), so later events fall through.
        if (this.a.connTime == 0) {
            this.a.connTime = System.currentTimeMillis() - this.b;
            if (eventType == 1) {
                ALog.i("awcn.NetworkDetector", "tnetSpdySession connect success", this.c);
                this.a.connRet = 1;
                // The request URL is the session host with the config's c string appended. If
                // parsing yields null, no request is sent.
                HttpUrl url = HttpUrl.parse(new StringBuilder(session.getHost()).append(this.d.c).toString());
                if (url == null) {
                    return;
                }
                // The read timeout comes from the config, redirects are off, and the completion of
                // this request is left to the f callback that holds this object.
                this.e.request(new Request.Builder().setUrl(url).setReadTimeout(this.d.b.d).setRedirectEnable(false).setSeq(this.c).build(), new f(this));
                return;
            }
            // Any event type other than 1 counts as a failure. Its code is stored, and notify must
            // run while holding the stat's monitor to wake the waiters.
            this.a.connErrorCode = event.b;
            synchronized (this.a) {
                this.a.notify();
            }
        }
    }
}
