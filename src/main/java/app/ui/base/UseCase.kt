package app.ui.base

/** A use case: one action of a view model over a repository. */
interface UseCase
