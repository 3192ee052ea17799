/*
 * A Runnable that re-posts itself on the service's main handler while TunnelVpnService.running is
 * set. Mode 0 ticks once a second. When the ALTERNATE proxy mode with TLS verification is active,
 * it reads transport counters from Nxb.query and adds the deltas to the BanditSelector's window.
 * When the window is due, it classifies the traffic, credits the current tuning arm with a decayed
 * reward, may switch arms and pushes the new profile through Nxb.configure. Any other mode
 * refreshes the notification every 30 seconds.
 */
package unnamed;

import nxb.Nxb;

import shop.ayanakojivps.tunnel.TunnelVpnService;

public final class StatsSampler implements Runnable {
    public final byte mode;
    public final TunnelVpnService service;

    public StatsSampler(TunnelVpnService tunnelvpnservice, byte byte0) {
        mode = byte0;
        service = tunnelvpnservice;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
        // Any mode other than 0 re-posts every 30 seconds. Once running is false nothing re-posts,
        // so the chain stops.
        default:
            if(TunnelVpnService.running)
            {
                service.updateNotification();
                TunnelNotifications.getTunnelStats();
                service.mainHandler.postDelayed(this, 30000L);
            }
            return;

        case 0:
            break;
        }
        // Returning without re-posting ends the one-second loop once the service stops.
        if(!TunnelVpnService.running)
        {
            return;
        }
        TunnelVpnService tunnelvpnservice = service;
        // Sampling runs only for the ALTERNATE proxy mode with TLS verification on. Otherwise the
        // tick just re-posts.
        if(TunnelVpnService.running && AppUtils.equalsNullSafe(TunnelVpnService.proxyMode, ProxyMode.ALTERNATE) && TunnelVpnService.proxyConfig.verifyTls)
        {
            Object obj;
            // A throwing query becomes a FailureResult, and parseStats then receives null.
            try {
                obj = Nxb.query(3L, 0L, "", "", "");
            } catch(Throwable throwable) {
                obj = new FailureResult(throwable);
            }
            TransportStats stats = FontCacheBase.parseStats((String) ((obj instanceof FailureResult) ? null : obj));
            BanditSelector banditselector = tunnelvpnservice.getBanditSelector();
            long now = System.currentTimeMillis();
            TuningArm nextProfile = null;
            // Selector counters are read and written under its monitor, while the Nxb.configure
            // call below stays outside the lock.
            synchronized(banditselector)
            {
                long sessionId = stats.sessionId;
                long previousRx = banditselector.lastRxBytes;
                // Deltas are used only when the session id matches the last sample, a baseline
                // exists (lastRxBytes >= 0) and rx did not go backwards. Anything else
                // re-baselines in the else branch.
                if(banditselector.lastSessionId == sessionId && previousRx >= 0L && stats.rxBytes >= previousRx)
                {
                    long rxBytes = stats.rxBytes;
                    long elapsed = now - banditselector.lastSampleMillis;
                    // Elapsed time is floored at 100 ms. For example, 5000 bytes over 20 ms is
                    // rated as over 100 ms, which gives 50000 B/s instead of 250000.
                    if(elapsed < 100L)
                    {
                        elapsed = 100L;
                    }
                    long rxDelta = rxBytes - previousRx;
                    if(rxDelta < 0L)
                    {
                        rxDelta = 0L;
                    }
                    long txBytes = stats.txBytes;
                    long txDiff = txBytes - banditselector.lastTxBytes;
                    // A drop in the tx counter gives a negative difference, which is clamped to 0.
                    long txDelta = txDiff < 0L ? 0L : txDiff;
                    banditselector.lastRxBytes = rxBytes;
                    banditselector.lastTxBytes = txBytes;
                    banditselector.lastSampleMillis = now;
                    // Bytes per second for this tick: 12288 bytes over 500 ms gives 24576.0,
                    // exactly the fast threshold below.
                    double throughput = rxDelta * 1000.0 / elapsed;
                    banditselector.windowRxBytes += rxDelta;
                    banditselector.windowTxBytes += txDelta;
                    banditselector.sampleCount++;
                    banditselector.activeStreamSum += stats.activeStreams;
                    banditselector.queueDepthSum += stats.queueDepth;
                    banditselector.throughputSamples.add(Double.valueOf(throughput));
                    int activeStreams = stats.activeStreams;
                    // A refill event is counted when streams are active, no idle connection exists
                    // and opens are pending.
                    if(activeStreams > 0 && stats.idleConnections == 0 && stats.pendingOpens > 0)
                    {
                        banditselector.refillEvents++;
                    }
                    // 24576 B/s marks a fast sample. After one, busy samples under 10240 B/s count
                    // as stalls. A tick with no active streams clears both the streak and the fast
                    // flag. Busy samples between the two thresholds leave the streak unchanged.
                    if(throughput >= 24576.0)
                    {
                        banditselector.hadFastSample = true;
                        banditselector.stallStreak = 0;
                    } else
                    if(banditselector.hadFastSample && activeStreams > 0 && throughput < 10240.0)
                    {
                        banditselector.stallCount++;
                        banditselector.stallStreak++;
                    } else
                    if(activeStreams == 0)
                    {
                        banditselector.stallStreak = 0;
                        banditselector.hadFastSample = false;
                    }
                    long windowMillis = now - banditselector.windowStartMillis;
                    boolean stalled;
                    // Two consecutive stall samples, with at least two samples in the window,
                    // force an evaluation at once.
                    if(banditselector.stallStreak >= 2 && banditselector.sampleCount >= 2) {
                        stalled = true;
                    } else {
                        stalled = false;
                    }

                    evaluate: {
                        // outside a stall, score only once the window is long and busy enough
                        if(!stalled)
                        {
                            // Without a stall, scoring waits for a 4-second window. A window under
                            // 16384 bytes of combined traffic is discarded instead of scored.
                            if(windowMillis < 4000L)
                            {
                                break evaluate;
                            }
                            if(banditselector.windowRxBytes + banditselector.windowTxBytes < 16384L)
                            {
                                banditselector.resetWindow(now);
                                break evaluate;
                            }
                        }
                        // The window length is floored at 0.5 s, and every average divides by at
                        // least 1 sample, so a short stall-triggered window cannot blow up the
                        // rates.
                        double seconds = Math.max(0.5, windowMillis / 1000.0);
                        double rxRate = banditselector.windowRxBytes / seconds;
                        double avgStreams = (double)banditselector.activeStreamSum / Math.max(1, banditselector.sampleCount);
                        double avgQueue = (double)banditselector.queueDepthSum / Math.max(1, banditselector.sampleCount);
                        double stallRatio = (double)banditselector.stallCount / Math.max(1, banditselector.sampleCount);
                        double refillRatio = (double)banditselector.refillEvents / Math.max(1, banditselector.sampleCount);
                        double variability = FontCacheBase.variability(banditselector.throughputSamples);
                        long windowBytes = banditselector.windowRxBytes + banditselector.windowTxBytes;
                        TrafficClass trafficClass = TrafficClass.DOWNLOAD;
                        double zero = 0.0;
                        // The class stays DOWNLOAD at 1572864 B/s or more with variability under
                        // 0.75. Otherwise it is BROWSING when the rate is under 98304 B/s and
                        // neither of these holds with an average of at least one stream: a window
                        // of 131072 bytes or more, or any stall. Otherwise it is STREAMING, unless
                        // the rate is at least 819200 B/s with at most 4 average streams and
                        // variability under 0.45, which keeps DOWNLOAD.
                        if(!(rxRate >= 1.572864E06) || !(variability < 0.75))
                        {
                            if(!(rxRate >= 98304.0) && (windowBytes < 131072L || !(avgStreams >= 1.0))
                                    && (!(stallRatio > 0.0) || !(avgStreams >= 1.0)))
                            {
                                trafficClass = TrafficClass.BROWSING;
                            } else
                            if(!(rxRate >= 819200.0) || !(avgStreams <= 4.0) || !(variability < 0.45))
                            {
                                trafficClass = TrafficClass.STREAMING;
                            }
                        }
                        banditselector.trafficClass = trafficClass;
                        double rateKb = rxRate / 1024.0;
                        // The reward rests on ln(1 + KiB/s), with negative rates treated as 0. For
                        // example, 1023 KiB/s gives ln(1024) ≈ 6.93.
                        double log = Math.log((!(rateKb < 0.0) ? rateKb : zero) + 1.0);
                        // The queue penalty grows 0.45 per average queued item and caps at 3.0,
                        // reached near 6.67 items.
                        double queuePenalty = Math.min(3.0, avgQueue * 0.45);
                        double refillPenalty = refillRatio * 1.4;
                        int ordinal = trafficClass.ordinal();
                        double reward;
                        // Each ordinal scales the log rate by a stall factor with its own floor
                        // (0.15, 0.35, 0.25) and subtracts weighted penalties. For example,
                        // ordinal 0 with log 6.93, stallRatio 0.5, no penalties and variability
                        // 0.2 gives 1.15 × 6.93 × 0.65 − 0.18 ≈ 5.00.
                        if(ordinal != 0)
                        {
                            if(ordinal != 1)
                            {
                                if(ordinal != 2)
                                {
                                    // An ordinal above 2 has no weights and throws.
                                    throw new kotlin.NoWhenBranchMatchedException();
                                }
                                double factor = 1.0 - stallRatio * 0.5;
                                reward = 0.95 * log * (factor < 0.25 ? 0.25 : factor) - queuePenalty * 1.1
                                        - refillPenalty * 1.2;
                            } else
                            {
                                double factor = 1.0 - stallRatio * 0.35;
                                reward = 1.35 * log * (!(factor < 0.35) ? factor : 0.35)
                                        - queuePenalty * 0.7 - refillPenalty * 0.8;
                            }
                        } else
                        {
                            double factor = 1.0 - stallRatio * 0.7;
                            reward = 1.15 * log * (factor < 0.15 ? 0.15 : factor) - queuePenalty - refillPenalty
                                    - Math.min(1.8, variability * 0.9);
                        }
                        banditselector.lastReward = reward;
                        int currentArm = banditselector.currentArm;
                        ArmStats[] armStats = (ArmStats[]) CollectionUtils.getValue(banditselector.armStatsByClass, trafficClass);
                        // decay older observations before adding the new reward
                        for(ArmStats arm : armStats)
                        {
                            // At 0.88 per evaluation, an arm's weight halves after about 5.4
                            // evaluations that add no new reward.
                            arm.count *= 0.88;
                            arm.rewardSum *= 0.88;
                        }
                        // Only the arm active during the window is credited, so currentArm must be
                        // a valid index into this class's ArmStats array.
                        ArmStats current = armStats[currentArm];
                        current.count += 1.0;
                        current.rewardSum += reward;
                        banditselector.pendingPersist = true;
                        // A result different from currentArm means a switch.
                        int selectedArm = banditselector.selectArm(trafficClass, banditselector.currentArm, stalled, stats.maxStreams);
                        boolean switched = selectedArm != banditselector.currentArm;
                        long lastPersist;
                        // Stats are persisted on a switch, on the first evaluation
                        // (lastPersistMillis 0), or once 30 s have passed since the last persist.
                        // Between those, pendingPersist stays true.
                        if(switched || (lastPersist = banditselector.lastPersistMillis) == 0L
                                || now - lastPersist >= 30000L)
                        {
                            banditselector.persistStats();
                            banditselector.pendingPersist = false;
                            banditselector.lastPersistMillis = now;
                        }
                        // The window restarts after every evaluation, whether or not the arm
                        // switched.
                        banditselector.resetWindow(now);
                        if(switched)
                        {
                            banditselector.currentArm = selectedArm;
                            banditselector.switchCount++;
                            banditselector.lastSwitchMillis = now;
                            // The reason takes the first match in order: stall, a refill ratio of
                            // at least 0.4, an average queue of at least 2, and otherwise the
                            // class label.
                            banditselector.reason = stalled ? "Stall recovery"
                                    : refillRatio >= 0.4 ? "Pool refill boost"
                                    : avgQueue >= 2.0 ? "Queue relief"
                                    : "Higher reward (" + trafficClass.label + ")";
                            // The chosen profile is captured here and applied after the lock is
                            // released.
                            nextProfile = (TuningArm) banditselector.arms.get(banditselector.currentArm);
                        }
                    }
                } else
                {
                    // New session, no baseline or an rx drop: the raw counters become the baseline
                    // and a fresh window starts, with no scoring.
                    banditselector.lastSessionId = sessionId;
                    banditselector.lastRxBytes = stats.rxBytes;
                    banditselector.lastTxBytes = stats.txBytes;
                    banditselector.lastSampleMillis = now;
                    banditselector.resetWindow(now);
                }
            }
            if(nextProfile != null)
            {
                try {
                    // A failure to apply the profile is ignored, and banditState is refreshed
                    // either way.
                    Nxb.configure(9L, 0L, nextProfile.toJson(), "", "", "");
                } catch(Throwable throwable) {
                }
                TunnelVpnService.banditState = tunnelvpnservice.getBanditSelector().select(true, true);
            } else
            {
                TunnelVpnService.banditState = tunnelvpnservice.getBanditSelector().select(true, true);
            }
        }
        // Mode 0 re-posts every second, whether or not sampling ran.
        service.mainHandler.postDelayed(this, 1000L);
    }
}
