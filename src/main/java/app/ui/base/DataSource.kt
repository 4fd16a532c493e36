package app.ui.base

/** A data source: a repository's remote or local part. */
interface DataSource
