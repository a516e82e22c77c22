package app.ads;

public abstract class Result {
    public abstract Headers getHeaders();

    public abstract LoadRequest.Priority getFrom();
}
