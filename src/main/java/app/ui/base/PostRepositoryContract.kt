package app.ui.base

/**
 * Marker for the repository layer: classes of that layer implement it; it has no members.
 */
interface PostRepositoryContract
