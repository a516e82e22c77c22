package app.ads;

public final class AdStats {
    public int requestCount;
    public int successCount;
    public int failCount;
    public double ratio;
}
