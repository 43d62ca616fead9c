/*
 * Forwards the cancel button's action event to PropertyDialog.jBAbbrechen_actionPerformed, so that
 * package-private handler acts as the button's listener.
 */
package privono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_jBAbbrechen_actionAdapter implements ActionListener
{
  PropertyDialog adaptee;

  PropertyDialog_jBAbbrechen_actionAdapter(PropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBAbbrechen_actionPerformed(e);
  }
}
