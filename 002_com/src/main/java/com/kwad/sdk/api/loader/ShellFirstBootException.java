/*
 * RuntimeException carrying a first-boot failure code, a stage name and the elapsed time, all
 * folded into its message for crash reports; PluginFirstBootLoader builds one for each failure and
 * passes it to ShellCrashLiteHelper.reportCaught.
 */
package com.kwad.sdk.api.loader;

public class ShellFirstBootException extends RuntimeException {

    /**
     * The codes run from -100 to -105, apart from KsInitStage values; PluginFirstBootLoader raises
     * only -100, -103 and -104.
     */
    public static final int ERROR_CODE_DOWNLOAD_FAILED    = -100;
    public static final int ERROR_CODE_DOWNLOAD_TIMEOUT   = -101;
    public static final int ERROR_CODE_DOWNLOAD_MD5_MISMATCH = -102;
    public static final int ERROR_CODE_INSTALL_FAILED     = -103;
    public static final int ERROR_CODE_LOAD_PLUGIN_FAILED = -104;
    public static final int ERROR_CODE_INIT_MODULE_FAILED = -105;

    private final int errorCode;
    private final String stage;
    private final long durationMs;

    public ShellFirstBootException(int errorCode, String stage, String message,
                                   long durationMs, Throwable cause) {
        // For example: "shell first boot failed: stage=LOAD_DEX code=-104 durationMs=820
        // msg=realSdk null from ExternalPackage".
        super("shell first boot failed: stage=" + stage + " code=" + errorCode
                + " durationMs=" + durationMs + " msg=" + message, cause);
        this.errorCode = errorCode;
        this.stage = stage;
        this.durationMs = durationMs;
    }

    public String getStage() { return stage; }
    public int getErrorCode() { return errorCode; }
    public long getDurationMs() { return durationMs; }
}
