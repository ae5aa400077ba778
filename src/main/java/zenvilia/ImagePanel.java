package zenvilia;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ImagePanel extends JPanel
{      
   /**
    * Image width and height, static so the frame can size itself; set only when the read succeeds.
    */
   public static int iw;
   public static int ih;
   /**
    * Cleared by a failed read, so this panel sets no icon and sizes.
    */
   public boolean isOK = true;
   public Image image;
   public static ImageIcon icn;

   public ImagePanel() 
   {
      // read image
      try
        { image = ImageIO.read(new File("skif.gif")); }
      catch(IOException e)
        { System.out.println("***ERR couldn't read image***"); isOK = false; }

      // ImageIO.read can return null without throwing for an unreadable format; no icon is built then.
      if (isOK && image != null)
        { icn = new ImageIcon(image); ih = icn.getIconHeight(); iw = icn.getIconWidth(); } 
   }

   public ImagePanel(String source) 
   {      
      // read image
      try
        { image = ImageIO.read(new File(source)); }
      catch(IOException e)
        { System.out.println("***ERR couldn't read image***"); isOK = false; }

      if (isOK && image != null)
        { icn = new ImageIcon(image); ih = icn.getIconHeight(); iw = icn.getIconWidth(); } 
   }


   public void paintComponent(Graphics g) 
   {
      super.paintComponent(g);

      // Nothing to draw when the read failed or returned null.
      if (image == null) return;  // no image as yet

      g.drawImage(image, 0, 0, null);

   }
}
