/*
 * Shows an image file in a window titled with its path and sized from its dimensions.
 */
package zenvilia;

import javax.swing.JFrame;

class ImageFrame extends JFrame
{
  public ImageFrame(String title) 
   {      
      setTitle(title);      

      ImagePanel panel = new ImagePanel(title);
      getContentPane().add(panel);
      setSize(ImagePanel.iw + 4, ImagePanel.ih + 24);
   }
}
