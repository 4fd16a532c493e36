/*
 * Empty type implementing DataSource, with no members of its own.
 */
package app.pay.di;

import app.ui.base.DataSource;

public final class PayDiModule implements DataSource {

}
