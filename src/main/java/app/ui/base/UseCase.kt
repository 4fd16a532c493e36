package app.ui.base

/**
 * Marker for the use case layer: classes of that layer implement it; it has no members.
 */
interface UseCase
