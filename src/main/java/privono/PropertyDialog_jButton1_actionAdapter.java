/*
 * Forwards the folder button's action event to PropertyDialog.jButton1_actionPerformed, so that
 * package-private handler acts as the button's listener.
 */
package privono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_jButton1_actionAdapter implements ActionListener
{
  PropertyDialog adaptee;

  PropertyDialog_jButton1_actionAdapter(PropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jButton1_actionPerformed(e);
  }
}
