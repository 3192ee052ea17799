package unnamed;

/** Decayed observation count and reward sum of one tuning arm for one traffic class. */
public final class ArmStats {
    public double count;
    public double rewardSum;

    public ArmStats(double count, double rewardSum) {
        this.count = count;
        this.rewardSum = rewardSum;
    }
}
