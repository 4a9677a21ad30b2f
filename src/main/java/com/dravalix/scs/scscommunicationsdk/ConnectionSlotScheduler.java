/*
 * Lets one listener at a time hold the connection slot. requestSlot queues a listener, and
 * grantNextSlot gives the slot to the head of the queue when it is free. releaseSlot, or a
 * 60-second timeout, frees the slot and grants it to the next listener. The slot id handed to a
 * listener is its hashCode, and only a releaseSlot call with that id frees the slot. If the
 * listener's callback throws SCSException, the slot is released at once.
 */
package com.dravalix.scs.scscommunicationsdk;

import android.os.Handler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Singleton;

/**
 * Hands out a single connection slot at a time to queued listeners.
 */
@Singleton final class ConnectionSlotScheduler {

    interface ConnectionSlotListener {

        void onConnectionSlotAvailable(int slotId) throws SCSException;
    }

    private final Queue<ConnectionSlotListener> pendingListeners = new ConcurrentLinkedQueue<>();

    private volatile boolean slotBusy = false;

    private int activeListenerId = -1;
    private final Handler timeoutHandler;

    /**
     * The Handler binds to the looper of the constructing thread, which must have one, and
     * timeouts run on that thread.
     */
    ConnectionSlotScheduler() {
        timeoutHandler = new Handler();
    }

    final void requestSlot(ConnectionSlotListener listener) throws SCSException {
        String requester = listener.toString();
        pendingListeners.add(listener);
        int queueLength = pendingListeners.size();

        grantNextSlot();
    } //end requestSlot()

    private synchronized void grantNextSlot() {
        if (!slotBusy) {
            ConnectionSlotListener nextListener = pendingListeners.poll();
            if (nextListener != null) {
                activeListenerId = nextListener.hashCode();
                slotBusy = true;

                // This timeout makes sure that a slot that is never released doesn't block
                // grantNextSlot() forever.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (slotBusy) {
                            slotBusy = false;
                            grantNextSlot();
                        }
                    }
                }, 60 * 1000);

                try {
                    nextListener.onConnectionSlotAvailable(activeListenerId);
                } catch (SCSException ex) {
                    releaseSlot(activeListenerId);
                }
            }
        }
    } //end grantNextSlot()

    final void releaseSlot(int id) {
        if (id == activeListenerId) {
            // Clears every pending callback on this handler, which here is only the timeout posted
            // at grant time, so an old timeout cannot free a later grant.
            timeoutHandler.removeCallbacksAndMessages(null);
            slotBusy = false;
            grantNextSlot();
        }
    }
} //end ConnectionSlotScheduler
