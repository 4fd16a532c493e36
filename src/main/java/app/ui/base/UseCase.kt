package app.ui.base

/** Marks a use case. */
interface UseCase
