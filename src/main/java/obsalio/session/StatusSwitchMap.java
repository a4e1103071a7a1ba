package obsalio.session;

import io.telvatec.Status;

public final class StatusSwitchMap {

    // Maps each Status ordinal to its case index in a switch over Status.
    public static final int[] CASE_BY_ORDINAL;

    static {
        // Sized by the enum's current length; ordinals without a case stay 0, meaning no matching
        // branch.
        int[] statusSwitchMap = new int[Status.values().length];
        // Each entry is wrapped so a constant missing from the Status enum at run time is skipped
        // rather than failing class initialization.
        try {
            statusSwitchMap[Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusSwitchMap[Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        CASE_BY_ORDINAL = statusSwitchMap;
    }
}
