package app.ui.base

/** A repository of posts. */
interface PostRepositoryContract
