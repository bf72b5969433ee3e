package br.com.telnelin.mpos.task;

/**
 * Called on the main thread by PinpadConfigureTask; the result code is 0 on success.
 */
public interface PinpadConfigureTaskHandler {
    void onTaskStart();
    void onTaskFinished(Integer resultCode);
}
