/*
 * Stand-in for Forge 1.5.2's Event. Forge 1.5.2 is served by no registry here.
 */
package net.minecraftforge.event;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Sets the flag on any event; Forge throws when the event is not cancelable.
     */
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }
}
