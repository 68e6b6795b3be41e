/*
 * Keeps an in-memory FIFO of string operations that load restores from one SharedPreferences value
 * holding items joined by the comma separator. enqueue appends an item and hands a QueueFlushTask
 * for this queue to the executor. Both methods lock on the deque, so their access to operations is
 * serialized through that lock.
 */
package messaging;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import tasks.QueueFlushTask;

public final class TopicOperationQueue {

    public final ArrayDeque<String> operations = new ArrayDeque<>();
    public final String separator;
    public final Executor executor;
    public final SharedPreferences prefs;
    public final String key;

    public static TopicOperationQueue load(SharedPreferences sharedPreferences, String queueKey, Executor executor) {
        TopicOperationQueue queue = new TopicOperationQueue(sharedPreferences, queueKey, executor);
        synchronized (queue.operations) {
            queue.operations.clear();
            String string = queue.prefs.getString(queue.key, "");
            // A stored value with no comma is treated as empty, so a lone item must still carry a
            // separator to be restored.
            if (!TextUtils.isEmpty(string) && string.contains(queue.separator)) {
                // Limit -1 keeps trailing empty pieces, which the loop then drops; "a,b," yields
                // "a", "b" and "" and loads a then b.
                String[] split = string.split(queue.separator, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String obj : split) {
                    if (!TextUtils.isEmpty(obj)) {
                        queue.operations.add(obj);
                    }
                }
            }
        }
        return queue;
    }

    public boolean enqueue(String str) {
        // Items that are empty or contain a comma are refused, since they could not be split back
        // into the same item on load.
        if (TextUtils.isEmpty(str) || str.contains(this.separator)) {
            return false;
        }
        boolean add;
        synchronized (this.operations) {
            add = this.operations.add(str);
            if (add) {
                this.executor.execute(new QueueFlushTask(this, 9));
            }
        }
        return add;
    }

    public TopicOperationQueue(SharedPreferences sharedPreferences, String queueKey, Executor executor) {
        this.prefs = sharedPreferences;
        this.key = queueKey;
        this.separator = ",";
        this.executor = executor;
    }
}
