package app.ui.base

/** Marks a local data source. */
interface ProvinceDataSource
