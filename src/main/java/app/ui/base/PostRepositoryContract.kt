package app.ui.base

/** Marks a repository; one that keeps a local data source exposes it here. */
interface PostRepositoryContract {
    val localDataSource: Any? get() = null
}
