package app.location;

import app.model.misc.VersionInfo;

/**
 * One update check: status -1 up to date (or this version ignored), 0 an update, 1 a forced
 * update; the server's version and the Xiaomi agent's answer.
 */
public final class UpdateCheckResult {
    private final int status;
    public final VersionInfo versionInfo;
    public final UpdateResult updateResult;

    public UpdateCheckResult(int status, VersionInfo versionInfo, UpdateResult updateResult) {
        this.status = status;
        this.versionInfo = versionInfo;
        this.updateResult = updateResult;
    }

    public int getStatus() {
        return status;
    }
}
