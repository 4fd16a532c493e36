// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge and centre positions a badge rule can be anchored to.
 */
public enum BadgeAnchor {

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
