package unnamed;

class TickerTask implements Runnable {
 
  private final StopwatchCanvas canvas_;
  
  TickerTask(StopwatchCanvas s) {
    canvas_ = s;
  }
  
  public void run() {
    // Repaints once a second until notifyHidden clears the ticker or a newer ticker replaces this
    // one, which can mean one more repaint after hiding.
    while (canvas_.getTicker() == Thread.currentThread()) {
      try {   
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      canvas_.repaint();
    }
  }
}
