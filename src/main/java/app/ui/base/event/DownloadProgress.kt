package app.ui.base.event

import java.util.UUID

/** Progress (percent) of the download work with this id. */
data class DownloadProgress(val id: UUID, val progress: Int)
