package aaa;

/**
 * Record of where the enemy stood at one tick, from which it may have fired.
 */
final class FirePosition {
    private final long time;
    private final double x, y;

    FirePosition(long time, double x, double y) {
        this.time = time;
        this.x = x;
        this.y = y;
    }

    long getTime() {
        return time;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }
}
