package app;

public class EpgEvent {
}
