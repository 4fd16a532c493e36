// Stub of MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the tree's own
// copy of this piece (from p/a/a/a), moved here with its members given the library's names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title view that also reports where its content box lies.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
