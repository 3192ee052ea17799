package unnamed;

/** Short duration texts for trial grants, e.g. "2 h 30 min". */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    /** Days, hours, minutes and seconds of {@code millis}, largest first, leaving out zero parts; under a second reads "0 s". */
    public static String format(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        long[] amounts = {seconds / 86400L, seconds / 3600L % 24L, seconds / 60L % 60L, seconds % 60L};
        String[] units = {" d", " h", " min", " s"};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] != 0L) {
                if (out.length() > 0) {
                    out.append(' ');
                }
                out.append(amounts[i]).append(units[i]);
            }
        }
        return out.length() == 0 ? "0 s" : out.toString();
    }
}
