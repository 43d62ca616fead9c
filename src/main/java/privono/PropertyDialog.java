/*
 * Modal settings dialog whose results travel through public fields: the caller sets
 * fSelectedFolder and the two radii, calls showValues to copy them into the text fields, shows the
 * dialog and reads the fields after it closes. The folder button fills fSelectedFolder from a
 * directory chooser, OK parses both radius fields and closes only when both parse, and cancel
 * closes without changing anything. The remaining labels form a fixed help text for the mouse
 * controls.
 */
package privono;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PropertyDialog extends JDialog
{
  /**
   * Set to null when the folder chooser is declined.
   */
  public File fSelectedFolder=null;
  public double nRootRadius=0;
  public double nLayerRadius=0;

  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  XYLayout xYLayout2 = new XYLayout();
  JTextField jTFRootFolder = new JTextField();
  JButton jButton1 = new JButton();
  JButton jBOK = new JButton();
  JButton jBAbbrechen = new JButton();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JTextField jTFRootRadius = new JTextField();
  JLabel jLabel11 = new JLabel();
  JTextField jTFLayerRadius = new JTextField();
  JLabel jLabel14 = new JLabel();

  /**
   * A failure while building the components is only printed; the dialog is still constructed,
   * possibly incomplete.
   */
  public PropertyDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void showValues()
  {
    // Without a folder nothing is copied, not even the radii.
    if (fSelectedFolder!=null)
    {
      jTFRootFolder.setText(fSelectedFolder.getAbsolutePath());
      jTFRootRadius.setText(Double.toString(nRootRadius));
      jTFLayerRadius.setText(Double.toString(nLayerRadius));
    }
  }

  public PropertyDialog()
  {
    this(null, "", false);
  }
  private void jbInit() throws Exception
  {
    panel1.setLayout(xYLayout2);
    getContentPane().setLayout(xYLayout1);
    jLabel1.setText("Root Ordner:");
    jButton1.setText("...");
    jButton1.addActionListener(new PropertyDialog_jButton1_actionAdapter(this));
    jBOK.setText("OK");
    jBOK.addActionListener(new PropertyDialog_jBOK_actionAdapter(this));
    jBAbbrechen.setText("Abbrechen");
    jBAbbrechen.addActionListener(new PropertyDialog_jBAbbrechen_actionAdapter(this));
    jLabel2.setText("Hilfe:");
    jLabel3.setText("Doppelklick auf ein Element");
    // Not editable, so the folder can only change through the chooser button.
    jTFRootFolder.setEditable(false);
    jTFRootFolder.setText("");
    xYLayout1.setWidth(414);
    xYLayout1.setHeight(438);
    jLabel4.setText("Es wird geöffnet/geschlossen wenn es ein Verzeichnis ist");
    jLabel5.setText("Rechtslklick auf ein Element");
    jLabel6.setText("Element wird vergrößert/wieder normal dargestellt");
    jLabel7.setText("Mousewheel");
    jLabel8.setText("Ring wird rotiert");
    jLabel9.setText("Mausbewegung bei gehaltener linker Maustaste");
    jLabel10.setText("Ring wird verschoben");
    jLabel12.setText("Zoomen");
    jLabel13.setText("Mausbewegung bei gehaltener rechter Maustaste");
    jLabel11.setText("Root Radius:");
    jLabel14.setText("Layer Radius:");
    // XYLayout places each component at the x, y, width and height given in its constraints.
    panel1.add(jButton1,  new XYConstraints(310, 30, 26, 24));
    panel1.add(jLabel1,  new XYConstraints(20, 33, 80, -1));
    panel1.add(jTFRootFolder,  new XYConstraints(96, 30, 207, 23));
    panel1.add(jLabel11,       new XYConstraints(20, 69, -1, -1));
    panel1.add(jLabel14,       new XYConstraints(20, 103, -1, -1));
    panel1.add(jTFRootRadius,   new XYConstraints(96, 66, 207, -1));
    panel1.add(jTFLayerRadius,   new XYConstraints(96, 100, 207, -1));
    panel1.add(jLabel4,      new XYConstraints(107, 153, -1, -1));
    panel1.add(jLabel12,      new XYConstraints(107, 342, -1, -1));
    panel1.add(jLabel8,      new XYConstraints(107, 249, -1, -1));
    panel1.add(jLabel10,      new XYConstraints(107, 297, -1, -1));
    panel1.add(jLabel6,      new XYConstraints(107, 202, -1, -1));
    panel1.add(jLabel3,      new XYConstraints(96, 135, 274, -1));
    panel1.add(jLabel5,      new XYConstraints(96, 185, -1, -1));
    panel1.add(jLabel7,      new XYConstraints(96, 232, -1, -1));
    panel1.add(jLabel9,      new XYConstraints(96, 279, -1, -1));
    panel1.add(jLabel13,       new XYConstraints(96, 327, -1, -1));
    panel1.add(jLabel2,       new XYConstraints(20, 135, 56, 15));
    panel1.add(jBAbbrechen,  new XYConstraints(201, 386, 109, 27));
    panel1.add(jBOK,  new XYConstraints(79, 386, 109, 27));
    getContentPane().add(panel1,   new XYConstraints(0, 0, 399, 441));
  }

  void jButton1_actionPerformed(ActionEvent e)
  {
    JFileChooser jFileChooser= new JFileChooser();
    jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Declining the chooser nulls fSelectedFolder while the text field keeps showing the previous
    // path.
    int returnVal =jFileChooser.showDialog(this,"Ordner öffnen");
    if (returnVal==jFileChooser.APPROVE_OPTION)
    {
      fSelectedFolder=jFileChooser.getSelectedFile();
      jTFRootFolder.setText(fSelectedFolder.getAbsolutePath());
    }
    else
      fSelectedFolder=null;
  }

  void jBOK_actionPerformed(ActionEvent e)
  {
    try
    {
      // The root radius is parsed first, so with 40 and abc the root radius becomes 40.0, the
      // error is shown and the dialog stays open with the layer radius unchanged.
      nRootRadius=Double.parseDouble(jTFRootRadius.getText());
      nLayerRadius=Double.parseDouble(jTFLayerRadius.getText());
      this.setVisible(false);
      this.dispose();
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this, "Es wurden unkorrekte Werte eingegeben!");
    }
  }

  void jBAbbrechen_actionPerformed(ActionEvent e)
  {
    // Closes without touching the public fields, so the caller sees whatever was set before
    // showing.
    this.setVisible(false);
    this.dispose();
  }
}
