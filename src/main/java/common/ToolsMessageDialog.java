package common;

import com.ibm.db2.common.msgs.DB2MessageFactory;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Shows, over parent, the text of messageID with its tokens and the input text the task ran. It
 * shows itself when created; when modal the constructor returns once the dialog is closed.
 */
public class ToolsMessageDialog extends JDialog
{
  public ToolsMessageDialog(Frame parent, String inputText, Object unused1, String messageID, String[] messageTokens,
                            long unused2, Object unused3, Object unused4, boolean modal)
  {
    super(parent, messageID, modal);
    JLabel message = new JLabel(DB2MessageFactory.getMsg(messageID, messageTokens));
    message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JTextArea input = new JTextArea(inputText, 4, 40);
    input.setEditable(false);
    JButton ok = new JButton("OK");
    ok.addActionListener(e -> dispose());
    JPanel buttons = new JPanel();
    buttons.add(ok);
    getContentPane().add(message, BorderLayout.NORTH);
    getContentPane().add(input, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parent);
    ErrorHandler.onAwtThread(() -> setVisible(true));
  }
}
