/*
 * Builds an empty ReportBody, serving as the report screen's lazy initializer.
 */
package com.zenmelin.mf.ui.user

import app.report.model.ReportBody

val ReportRequestFactory = { ReportBody() }
