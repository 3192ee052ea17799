package unnamed;

/** Publishes the check state; a trial asked for while no check is under way is handed to the controller to send. */
public final class StatusStore {

    public static void update(TrialStatus status) {
        AppHandlers.status = status;
        TrialRequest trial = AppHandlers.pendingTrial;
        boolean start = trial != null && status.requested && !status.checking && AppHandlers.controller != null;
        if (start) {
            AppHandlers.controller.queued = trial;
        }
        AppHandlers.trialActive = start;
    }
}
