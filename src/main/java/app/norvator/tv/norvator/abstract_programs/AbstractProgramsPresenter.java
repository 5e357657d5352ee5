/*
 * Base for presenters of a programs screen: binds the presenter's lifecycle to the screen's
 * destroy event and keeps the screen so subclasses can add tabs from downloadData.
 */
package app.norvator.tv.norvator.abstract_programs;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.providers.DPi;

public abstract class AbstractProgramsPresenter extends LifecyclePresenter {
    public AbstractProgramsActivity programsActivity;

    public AbstractProgramsPresenter(DPi dataProvider, AbstractProgramsActivity programsActivity) {
        super(dataProvider, programsActivity.getDestroyEvent());
        this.programsActivity = programsActivity;
    }

    public abstract void downloadData();
}
