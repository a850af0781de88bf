package com.jidesoft.application;

/**
 * Closes a still running application when the virtual machine shuts down. The application is
 * marked as exiting, so exit fires the closed event and skips the system exit (calling
 * System.exit from a shutdown hook would block).
 */
class ShutdownHook extends Thread {
    private final Application2 application;

    ShutdownHook(Application2 application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (!application.isRunning()) {
            return;
        }
        application.setRunning(false);
        application.setExiting(true);
        application.exit(0);
    }
}
