package p.a.a.a.d.a.a;

/**
 * A title view that also reports where its content box lies.
 */
public interface b_2 extends d {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
