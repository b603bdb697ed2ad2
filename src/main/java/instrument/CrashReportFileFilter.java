/*
 * Picks report files by a whole-name match: crash_report_7.json passes, while crash_report_.json
 * and crash_report_7.json.tmp do not.
 */
package instrument;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the report files CrashReport names: crash_report_<timestamp>.json.
 */
public class CrashReportFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.matches("crash_report_\\d+\\.json");
    }
}
