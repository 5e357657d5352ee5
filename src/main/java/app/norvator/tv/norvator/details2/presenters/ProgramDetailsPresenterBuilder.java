/*
 * Collects the reminder, NPVR and LPVR managers alongside the view, resources and other shared
 * fields set through the base builder, then hands all of them to the ProgramDetailsPresenter
 * constructor. Each setter returns this so calls can be chained, and any manager left unset is
 * passed as null.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.common.ReminderManager;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.NpvrManager;

public class ProgramDetailsPresenterBuilder extends BaseDetailsPresenterBuilder {

    private ReminderManager reminderManager;
    private NpvrManager npvrManager;
    private LpvrManager lpvrManager;

    public ProgramDetailsPresenterBuilder setReminderManager(ReminderManager reminderManager) {
        this.reminderManager = reminderManager;
        return this;
    }

    public ProgramDetailsPresenterBuilder setNpvrManager(NpvrManager npvrManager) {
        this.npvrManager = npvrManager;
        return this;
    }

    public ProgramDetailsPresenterBuilder setLpvrManager(LpvrManager lpvrManager) {
        this.lpvrManager = lpvrManager;
        return this;
    }

    /**
     * Builds a new presenter from the fields as they are now, so later setter calls affect only
     * presenters created afterwards.
     */
    public ProgramDetailsPresenter createProgramDetailsPresenter() {
        return new ProgramDetailsPresenter(view, actionView, detailsColorsVM, titleView, dp, res, reminderManager, npvrManager, lpvrManager, onEnd);
    }
}
