package app.main.data.remote

import app.ui.base.DataSource

/** The main screen's remote source; the main screen's model holds it. */
class MainRemoteDataSource : DataSource
