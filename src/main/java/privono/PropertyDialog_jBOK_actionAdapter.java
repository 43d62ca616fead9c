/*
 * Forwards the OK button's action event to PropertyDialog.jBOK_actionPerformed, so that
 * package-private handler acts as the button's listener.
 */
package privono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyDialog_jBOK_actionAdapter implements ActionListener
{
  PropertyDialog adaptee;

  PropertyDialog_jBOK_actionAdapter(PropertyDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBOK_actionPerformed(e);
  }
}
