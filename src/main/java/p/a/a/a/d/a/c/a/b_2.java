package p.a.a.a.d.a.c.a;

/**
 * Pairs an anchor position with an offset from it.
 */
public class b_2 {
    public a a;
    public int b;

    public b_2(a anchor, int offset) {
        this.a = anchor;
        this.b = offset;
    }
}
