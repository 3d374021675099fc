/*
 * Throttles periodic refreshes per view. When due() sees a new view object it restarts a 5-second
 * wait without firing. After that it fires at most once per interval, and only while visible and
 * not paused. completed() re-arms 5 seconds, failed() re-arms 30, and reset() forgets the view.
 */
package unnamed;

public final class InfinitySupportRefresh
{
    private Object view;
    private long nextAt;

    public boolean due(final Object view, final long now, final boolean visible, final boolean paused) {
        if (view != this.view) {
            this.view = view;
            this.nextAt = now + 5000L;
            return false;
        }
        if (visible && !paused && view != null && now >= this.nextAt) {
            this.nextAt = now + 5000L;
            return true;
        }
        return false;
    }

    public void completed(final long now) {
        this.nextAt = now + 5000L;
    }

    public void failed(final long now) {
        this.nextAt = now + 30000L;
    }

    public void reset() {
        this.view = null;
        this.nextAt = 0L;
    }
}
