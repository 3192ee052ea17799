/*
 * Advances every pending spring animation by one frame. It reads the uptime clock, skips
 * animations still in their start delay, and steps each spring's value and velocity over the
 * elapsed time. Animations that settle or were told to jump to the end are then finished. The
 * animation list and delay map come from the DispatchHelper held by the host's params. Ended
 * entries are nulled in place and compacted after the loop, so indices stay stable while
 * iterating. While any animations remain, a frame callback is posted for the next frame.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final RequestResult host;

    public ChoreographerFrameCallback(RequestResult host) {
        this.host = host;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        DispatchHelper d = (DispatchHelper) ((EmojiInitParams) this.host.params).dispatcher;
        // Elapsed time is measured with uptimeMillis, not frameTimeNanos, so every step uses the
        // millisecond uptime clock.
        long frameTimeMillis = SystemClock.uptimeMillis();
        ArrayList springs = d.pending;
        long now = SystemClock.uptimeMillis();

        boolean removeComplete;
        for (int i = 0; i < springs.size(); ++i) {
            SpringAnimation anim = (SpringAnimation) springs.get(i);
            if (anim != null) {
                TimeMap queue = d.queue;
                Long delayUntil = (Long) queue.getOrDefault(anim, null);

                // Skip animations whose start is still delayed.
                if (delayUntil != null) {
                    // An animation whose delay time is at or after now is skipped this frame; once
                    // it has passed, the entry is dropped so later frames don't check it.
                    if (delayUntil >= now) {
                        continue;
                    }

                    queue.remove(anim);
                }

                removeComplete = false;
                // A zero startTime marks the first frame: only the time is recorded and the
                // current value published, with no physics step.
                if (anim.startTime == 0L) {
                    anim.startTime = frameTimeMillis;
                    anim.update(anim.value);
                } else {
                    long deltaT = frameTimeMillis - anim.startTime;
                    anim.startTime = frameTimeMillis;
                    MotionState state;
                    // pendingReset jumps straight to the final position with zero velocity and
                    // ends the animation; a stored pendingFinal is applied first so the jump lands
                    // on it.
                    if (anim.pendingReset) {
                        float pendingFinal = anim.pendingFinal;
                        // Float.MAX_VALUE serves as the marker for no pending final position.
                        if (pendingFinal != Float.MAX_VALUE) {
                            anim.force.finalPosition = pendingFinal;
                            anim.pendingFinal = Float.MAX_VALUE;
                        }

                        anim.value = (float) anim.force.finalPosition;
                        anim.velocity = 0.0F;
                        anim.pendingReset = false;
                        removeComplete = true;
                    } else {
                        if (anim.pendingFinal != Float.MAX_VALUE) {
                            // Step half the time, apply the pending final position, then step the rest.
                            state = anim.force.updateValues((double) anim.value, anim.velocity, deltaT / (long) 2);
                            SpringForceModel force = anim.force;
                            force.finalPosition = anim.pendingFinal;
                            anim.pendingFinal = Float.MAX_VALUE;

                            // deltaT / 2 is integer division, so an odd delta loses a millisecond:
                            // 17 ms gives two 8 ms steps.
                            MotionState finalState = force.updateValues((double) state.value, state.velocity, deltaT / (long) 2);
                            anim.value = finalState.value;
                            anim.velocity = finalState.velocity;
                        } else {
                            state = anim.force.updateValues(anim.value, anim.velocity, deltaT);
                            anim.value = state.value;
                            anim.velocity = state.velocity;
                        }

                        // Clamping keeps the value within float range even if the double-precision
                        // step overflowed.
                        anim.value = Math.min(anim.value, Float.MAX_VALUE);
                        anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                        SpringForceModel force = anim.force;
                        // Settled only when both speed and distance to the final position are
                        // under their thresholds; e.g. velocity 0.01 against a threshold of 0.05,
                        // but 3 units away, keeps running.
                        if (Math.abs(anim.velocity) < force.velocityThreshold
                                && Math.abs(anim.value - (float) force.finalPosition) < force.valueThreshold) {
                            anim.value = (float) anim.force.finalPosition;
                            anim.velocity = 0.0F;
                            removeComplete = true;
                        }
                    }

                    anim.value = Math.min(anim.value, Float.MAX_VALUE);
                    anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                    anim.update(anim.value);
                    // Ending: mark the animation not running, drop it from the thread-local
                    // dispatcher's delay map and null its slot in that dispatcher's list, flagging
                    // the list for compaction.
                    if (removeComplete) {
                        ArrayList endListeners = anim.endListeners;
                        anim.running = false;
                        ThreadLocal local = DispatchHelper.LOCAL;
                        // The per-thread DispatchHelper is created on first use.
                        if (local.get() == null) {
                            local.set(new DispatchHelper());
                        }

                        DispatchHelper current = (DispatchHelper) local.get();
                        current.queue.remove(anim);
                        ArrayList pending = current.pending;
                        int index = pending.indexOf(anim);
                        if (index >= 0) {
                            pending.set(index, (SpringAnimation) null);
                            current.running = true;
                        }

                        // Clearing startTime makes a later restart take the first-frame path
                        // again.
                        anim.startTime = 0L;
                        anim.started = false;

                        int listener;
                        for (listener = 0; listener < endListeners.size(); ++listener) {
                            if (endListeners.get(listener) != null) {
                                Formatter.flush();
                                return;
                            }
                        }

                        int target;
                        // Null end-listener slots are removed only when no slot is non-null,
                        // walking backwards so each removal leaves unvisited indices unchanged.
                        for (target = endListeners.size() - 1; target >= 0; --target) {
                            if (endListeners.get(target) == null) {
                                endListeners.remove(target);
                            }
                        }
                    }
                }
            }
        }

        // Compaction runs only when a slot was nulled, and backwards so removals don't skip
        // entries.
        if (d.running) {
            for (int index = springs.size() - 1; index >= 0; --index) {
                if (springs.get(index) == null) {
                    springs.remove(index);
                }
            }

            d.running = false;
        }

        // A new frame is requested only while animations remain, so an empty list ends the frame
        // loop.
        if (springs.size() > 0) {
            RequestResult q = d.listener;
            // The RequestResult is created on first need and cached in the dispatcher for later
            // frames.
            if (q == null) {
                q = new RequestResult(d.runner);
                d.listener = q;
            }

            Choreographer choreographer = (Choreographer) q.choreographer;
            ChoreographerFrameCallback callback = (ChoreographerFrameCallback) q.callback;
            choreographer.postFrameCallback(callback);
        }
    }
}
