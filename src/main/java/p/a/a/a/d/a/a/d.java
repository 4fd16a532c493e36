package p.a.a.a.d.a.a;

/**
 * Receives select, deselect, enter and leave progress for each index.
 */
public interface d {

    void a(int index, int totalCount);

    void b(int index, int totalCount);

    void a(int index, int totalCount, float enterPercent, boolean leftToRight);

    void b(int index, int totalCount, float leavePercent, boolean leftToRight);
}
