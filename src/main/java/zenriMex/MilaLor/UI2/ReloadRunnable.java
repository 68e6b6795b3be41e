/*
 * Each run starts a new FetchTrackTask labelled Reload on the outer owner of the given task.
 */
package zenriMex.MilaLor.UI2;

public class ReloadRunnable implements Runnable {
    public final TrackMeClass.FetchTrackTask owner;

    public ReloadRunnable(TrackMeClass.FetchTrackTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.new FetchTrackTask("Reload").execute();
    }
}
