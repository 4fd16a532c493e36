package app.ui.base

/** Marks a remote data source. */
interface DataSource
