/*
 * Runnable that, when run, makes the held SaveTimeSeriesAction recheck whether it should be
 * enabled.
 */
package hec.metvue.nb.actions;

class SaveTimeSeriesAction$1 implements Runnable {
    final SaveTimeSeriesAction action;

    SaveTimeSeriesAction$1(final SaveTimeSeriesAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        this.action.checkEnabledState();
    }
}
