package app.ui.base

/**
 * Marker for the remote data source layer: classes of that layer implement it; it has no members.
 */
interface DataSource
