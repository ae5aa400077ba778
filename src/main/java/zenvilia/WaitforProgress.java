/*
 * Shows a Swing progress monitor on its own thread and raises it by three percent each second,
 * until the user cancels, quit becomes positive, or the value reaches 100.
 */
package zenvilia;

import javax.swing.JPanel;
import javax.swing.ProgressMonitor;

class WaitforProgress extends Thread {

    ProgressMonitor pb;
    int perCentage, quit;
    static JPanel parentPane;

    public WaitforProgress(JPanel parentPane) {
        this.perCentage = 0;
        this.quit = 0;
        WaitforProgress.parentPane = parentPane;
    }

    public void run() {
        perCentage = 0;
        pb = new ProgressMonitor(null, "Loading KIF file " + "Input.file", "", 0, 100);
        // A zero delay makes the dialog pop up at once.
        pb.setMillisToPopup(0);
        pb.setProgress(perCentage);
        pb.setNote(perCentage + "% complete");
        for (int i = 0; i <= 100; i++) {
            if (quit > 0) {
                pb.close();
                break;
            }
            // At i = 34 this gives 102, so the note reads 0, 3, ..., 99 over about 34 seconds
            // before the monitor closes.
            perCentage = i * 3;
            try {
                // set the progress bar
                if (pb.isCanceled() || perCentage >= 100) {
                    pb.close();
                    quit = 101;
                    break;
                }
                pb.setProgress(perCentage);
                pb.setNote(perCentage + "% complete");
                Thread.sleep(1000);
            } // end try
            catch (InterruptedException ie) {
            }
        } // end for

    } // end run();

} // end class WaitforProgress
