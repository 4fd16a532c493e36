package p.a.a.a.d.a.c.a;

/**
 * The edge and centre positions a badge rule can be anchored to.
 */
public enum a {

    LEFT,

    TOP,

    RIGHT,

    BOTTOM,

    CONTENT_LEFT,

    CONTENT_TOP,

    CONTENT_RIGHT,

    CONTENT_BOTTOM,

    CENTER_X,

    CENTER_Y,

    LEFT_EDGE_CENTER_X,

    TOP_EDGE_CENTER_Y,

    RIGHT_EDGE_CENTER_X,

    BOTTOM_EDGE_CENTER_Y
}
