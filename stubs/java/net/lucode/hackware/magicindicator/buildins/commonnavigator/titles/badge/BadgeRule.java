// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Pairs an anchor position with an offset from it.
 */
public class BadgeRule {
    public BadgeAnchor mAnchor;
    public int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.mAnchor = anchor;
        this.mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
