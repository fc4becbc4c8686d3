// Stand-in for Forge 47 (not Forge itself): the base of every event on a bus.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** True when the class carries @Cancelable, as Forge decides it. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException(getClass() + " is not cancelable");
        canceled = cancel;
    }
}
