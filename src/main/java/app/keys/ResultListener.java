package app.keys;

public interface ResultListener {
    void onItemLoaded(int position, ItemInfo item);

    void onDownloadResult(int result, int startTime, ProgramInfo program, boolean isDownloading, String errorMessage);

    void onCancelled();
}
